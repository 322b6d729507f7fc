package com.garvodor;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

import org.eclipse.swt.widgets.Display;

/**
 * A JFace action (menu item, tool item or global handler) that stands for a Swing action of the
 * designer, its target: it shows the target's text, tool tip, enabled and selected state, and
 * running it performs the target on the AWT event queue. Without a target it is disabled.
 */
public class ModelBoundToolAction
	extends org.eclipse.jface.action.Action
{
	private Action target;
	private final PropertyChangeListener targetListener = e -> {
		// Swing actions change on the AWT thread; JFace actions are changed on the SWT thread
		Display.getDefault().asyncExec( this::syncWithTarget );
	};

	public ModelBoundToolAction() {
		setEnabled( false );
	}

	public ModelBoundToolAction( int style ) {
		super( null, style );
		setEnabled( false );
	}

	/**
	 * The icon given by a designer icon path, e.g. "com/.../refresh.svg;16x16".
	 */
	public void setIconName( String iconName ) {
		setImageDescriptor( IconResources.loadImageDescriptor( iconName ) );
	}

	protected Action getTarget() {
		return target;
	}

	/**
	 * Must be called on the SWT thread.
	 */
	public void setTarget( Action target ) {
		if( this.target == target )
			return;

		if( this.target != null )
			this.target.removePropertyChangeListener( targetListener );
		this.target = target;
		if( target != null )
			target.addPropertyChangeListener( targetListener );

		syncWithTarget();
	}

	/**
	 * Takes text, tool tip, enabled and selected state from the target.
	 */
	protected void syncWithTarget() {
		if( target == null ) {
			setEnabled( false );
			return;
		}

		Object name = target.getValue( Action.NAME );
		if( name instanceof String )
			setText( (String) name );
		Object toolTip = target.getValue( Action.SHORT_DESCRIPTION );
		if( toolTip instanceof String )
			setToolTipText( (String) toolTip );
		if( getStyle() == AS_CHECK_BOX || getStyle() == AS_RADIO_BUTTON )
			setChecked( Boolean.TRUE.equals( target.getValue( Action.SELECTED_KEY ) ) );
		setEnabled( target.isEnabled() );
	}

	@Override
	public void run() {
		Action target = this.target;
		if( target == null )
			return;

		boolean toggle = getStyle() == AS_CHECK_BOX || getStyle() == AS_RADIO_BUTTON;
		boolean checked = isChecked();
		SwingHostComposite.runOnDisplay( () -> {
			if( !target.isEnabled() )
				return;
			if( toggle )
				target.putValue( Action.SELECTED_KEY, checked );
			Object command = target.getValue( Action.ACTION_COMMAND_KEY );
			target.actionPerformed( new ActionEvent( target, ActionEvent.ACTION_PERFORMED,
				(command instanceof String) ? (String) command : null ) );
		} );
	}
}
