/*
 * Adapts a JFace IAction to the Eclipse command framework: execute runs the wrapped action and
 * isEnabled mirrors the action's enabled flag. setAction moves one reused property listener from
 * the old action to the new one, so removal always matches the instance that was added. Property
 * changes on the action become HandlerEvents, and dispose detaches the listener.
 */
package com.garvodor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Event;

/**
 * <code>ActionHandler</code> delegates handler calls to an {@link IAction}.
 */
public class ActionHandler
	extends AbstractHandler
{
	private final IPropertyChangeListener propertyListener = this::onPropertyChanged;

	private IAction action;

	/**
	 * Creates handler without action.
	 */
	public ActionHandler() {
	}

	/**
	 * Sets the action for this handler.
	 *
	 * @param newAction  new action for this handler or {@code null} to clear action
	 */
	public void setAction( IAction newAction ) {
		// Enabled state is sampled before and after the swap, so a HandlerEvent fires only when it
		// flips, e.g. when a disabled action is replaced by an enabled one.
		boolean oldEnabled = isEnabled();
		if( action != null )
			action.removePropertyChangeListener( propertyListener );

		action = newAction;

		if( action != null )
			action.addPropertyChangeListener( propertyListener );
		boolean newEnabled = isEnabled();

		// fire HandlerEvent
		if( hasListeners() && oldEnabled != newEnabled )
			fireHandlerChanged( new HandlerEvent( this, newEnabled, false ) );
	}

	@Override
	public void dispose() {
		if( action != null )
			action.removePropertyChangeListener( propertyListener );
	}

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException {
		// With no action, execution does nothing and returns null.
		if( action == null )
			return null;

		// toggle state
		if( action.getStyle() == IAction.AS_CHECK_BOX || action.getStyle() == IAction.AS_RADIO_BUTTON )
			action.setChecked( !action.isChecked() );

		Object trigger = event.getTrigger();
		// The SWT Event that triggered the command is passed on when there is one; otherwise an
		// empty Event is used, so runWithEvent never gets null.
		Event ev = (trigger instanceof Event) ? (Event) trigger : new Event();

		// run action
		try {
			action.runWithEvent( ev );
		} catch( Exception ex ) {
			throw new ExecutionException( "", ex );
		}

		return null;
	}

	@Override
	public boolean isEnabled() {
		return (action != null) ? action.isEnabled() : false;
	}

	private void onPropertyChanged( PropertyChangeEvent e ) {
		String propertyName = e.getProperty();
		// Every property change notifies listeners, but the enabled-changed flag is true only for
		// the ENABLED property.
		fireHandlerChanged( new HandlerEvent( this, IAction.ENABLED.equals( propertyName ), false ) );
	}
}
