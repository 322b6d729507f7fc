package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Cut, copy and paste actions for global menus.
 *
 */
public class ClipboardActions
	extends ModelBoundToolAction
{
	/**
	 * The instances are shared, so every set of action bars gets the same handlers. The first
	 * argument is a public no-arg method tried first, and the second is a keystroke looked up in
	 * input maps.
	 */
	private static final ClipboardActions CUT_ACTION = new ClipboardActions( "cut", "control X" );
	private static final ClipboardActions COPY_ACTION = new ClipboardActions( "copy", "control C" );
	private static final ClipboardActions PASTE_ACTION = new ClipboardActions( "paste", "control V" );
	/**
	 * Without a method name, delete is found only through the DELETE key binding.
	 */
	private static final ClipboardActions DELETE_ACTION = new ClipboardActions( null, "DELETE" );
	private static final ClipboardActions SELECT_ALL_ACTION = new ClipboardActions( "selectAll", "control A" );

	/**
	 * Set inside the synchronized installFocusListener, so the focus listener is added once
	 * however often handlers are installed.
	 */
	private static boolean initialized;

	/**
	 * Installs the global cut, copy, paste, delete and select-all handlers.
	 * Their enabled state is updated when the focused component changes.
	 *
	 * @param actionBars the menubar and toolbar
	 */
	public static void installGlobalHandlers( IActionBars actionBars ) {
		installFocusListener();

		actionBars.setGlobalActionHandler( ActionFactory.CUT.getId(), CUT_ACTION );
		actionBars.setGlobalActionHandler( ActionFactory.COPY.getId(), COPY_ACTION );
		actionBars.setGlobalActionHandler( ActionFactory.PASTE.getId(), PASTE_ACTION );
		actionBars.setGlobalActionHandler( ActionFactory.DELETE.getId(), DELETE_ACTION );
		actionBars.setGlobalActionHandler( ActionFactory.SELECT_ALL.getId(), SELECT_ALL_ACTION );
	}

	/**
	 * Install a global listener and update clipboard actions when the component with the focus changes.
	 */
	private static synchronized void installFocusListener() {
		// install component focus listener only once
		if( initialized )
			return;
		initialized = true;

		SwingHostComposite.runOnDisplay( () -> {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
				"focusOwner", e -> {
 					Component c = getFocusedComponent();
					CUT_ACTION.updateEnabled( c );
					COPY_ACTION.updateEnabled( c );
					PASTE_ACTION.updateEnabled( c );
					DELETE_ACTION.updateEnabled( c );
					SELECT_ALL_ACTION.updateEnabled( c );
				} );
		} );
	}

	/**
	 * Name of a method to run for the (clipboard) action.
	 */
	private final String actionMethodName;

	/**
	 * Description of a keystroke of the (clipboard) action.
	 */
	private final String keyStrokeText;

	/**
	 * The keystroke of the (clipboard) action.
	 */
	private KeyStroke keyStroke;

	private ClipboardActions( String actionMethodName, String keyStrokeText ) {
		this.actionMethodName = actionMethodName;
		this.keyStrokeText = keyStrokeText;
	}

	/**
	 * Called from focus listener to set/reset target and update enabled state.
	 */
	private void updateEnabled( Component c ) {
		Action target = null;
		boolean enabled = false;
		if( c != null ) {
			ObjectHolder<JComponent> targetComponent = new ObjectHolder<>();
			Object obj = findTarget( c, targetComponent );
			// A method target only enables the action, while an Action target is passed on through
			// setTarget.
			if( obj instanceof Method )
				enabled = true;
			else if( obj instanceof Action )
				target = (Action) obj;
		}

		final Action finalTarget = target;
		final boolean finalEnabled = enabled;
		// The target is looked up on the AWT thread and applied on the SWT display thread.
		// setEnabled runs only when there is no target.
		Display.getDefault().asyncExec( () -> {
			setTarget( finalTarget );

			if( finalTarget == null )
				setEnabled( finalEnabled );
		} );
	}

	private static Component getFocusedComponent() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	/**
	 * Tries a public no-arg method first, then the focused component's binding, then ancestor
	 * bindings up to the window. Returns a Method, an Action or null, and targetComponent is set
	 * only for an Action.
	 */
	private Object findTarget( Component component, ObjectHolder<JComponent> targetComponent ) {
		assert EventQueue.isDispatchThread();

		// try to find a method with given name
		if( actionMethodName != null ) {
			try {
				return component.getClass().getMethod( actionMethodName );
			} catch( NoSuchMethodException e ) {
				// ignore
			}
		}

		// search for action bound to keystroke
		if( keyStrokeText != null && component instanceof JComponent ) {
			// Parsed lazily and cached, and used only on the event dispatch thread, as the assert
			// requires.
			if( keyStroke == null )
				keyStroke = KeyStroke.getKeyStroke( keyStrokeText );

			// try to find action in focused component
			Action action = findAction( (JComponent) component, JComponent.WHEN_FOCUSED );
			if( action != null ) {
				targetComponent.value = (JComponent) component;
				return action;
			}

			// try to find action in focused component ancestors
			Container container = (Container) component;
			// The walk stops before the window, so bindings on the window itself are not checked.
			while( container != null && !(container instanceof Window) ) {
				if( container instanceof JComponent ) {
					action = findAction( (JComponent) container, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
					if( action != null ) {
						targetComponent.value = (JComponent) container;
						return action;
					}
				}
				container = container.getParent();
			}

			// action not found
			return null;
		}

		return null;
	}

	private Action findAction( JComponent component, int condition ) {
		// get input-action map
		InputMap inputMap = component.getInputMap( condition );
		ActionMap actionMap = component.getActionMap();
		// A disabled component yields no action, and the search goes on to its ancestors.
		if( inputMap == null || actionMap == null || !component.isEnabled() )
			return null;

		// get name of action bound to keystroke
		Object actionKey = inputMap.get( keyStroke );
		return (actionKey != null) ? actionMap.get( actionKey ) : null;
	}

	@Override
	protected void syncWithTarget() {
        // do not synch
	}

	@Override
	public void run() {
		SwingHostComposite.runOnDisplay( () -> {
			// get the focused component
			Component component = getFocusedComponent();
            if( component == null )
                return;

            // find target action
			ObjectHolder<JComponent> targetComponent = new ObjectHolder<>();
			Object target = findTarget( component, targetComponent );

			// execute method or action
			if( target instanceof Method ) {
				// Failures of the invoked method are only logged at debug level.
				try {
					((Method)target).invoke( component );
				} catch( Exception e ) {
					Logger2.DEFAULT.debug( e );
				}
			} else if( target instanceof Action ) {
				// A disabled action is skipped. The event source is the component whose map held
				// the binding.
				Action action = (Action)target;
				if( action.isEnabled() )
					action.actionPerformed( new ActionEvent( targetComponent.value, ActionEvent.ACTION_PERFORMED, null ) );
			}
		} );
	}
}
