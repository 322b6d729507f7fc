/*
 * Toggle button for toolbars that never takes focus and adjusts its style to the look and feel.
 * Given an action, it shows the action's icon alone, or the action's name when there is no real
 * icon. One SelectedPropertyListener, created once, is attached to each new action through a
 * WeakPropertyChangeListener.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A ToggleButton for ToolBars.
 *
 * <ul>
 *   <li>adaptions according to platform style guide
 *   <li>use custom selected property forwarding {@literal &} syncing
 * </ul>
 *
 */
public class ToolToggleButton
	extends JToggleButton
{
	private PropertyChangeListener propertyListener;

	public ToolToggleButton() {
	}

	public ToolToggleButton( Action action ) {
		super( action );

		// JToggleButton(Action) calls setAction, so the override below already runs here; a
		// SharedAction reporting selected starts the button selected.
		if( action instanceof SharedAction && ((SharedAction)action).isSelected() )
			setSelected( true );
	}

	public ToolToggleButton( String text ) {
		super( text );
	}

	public ToolToggleButton( Icon icon ) {
		super( icon );
	}

	public ToolToggleButton( String text, Icon icon ) {
		super( text, icon );
	}

	@Override
	public void updateUI() {
		// When isIntelliJ is true, the shared ButtonUi replaces the look-and-feel UI entirely.
		if( SwingHelper.isIntelliJ() )
			setUI( ButtonUi.INSTANCE );
		else {
			// On macOS the segmented style is removed before the UI is replaced and installed
			// again afterwards.
			if( PlatformInfo.IS_MAC_OS_X )
				SegmentedButtons.uninstallSegmentedStyle( this );

			super.updateUI();

			if( PlatformInfo.IS_MAC_OS_X )
				SegmentedButtons.installSegmentedStyle( this );
			else if( SwingHelper.isWindowsLaf() )
				setMargin( ActionToolButton.LEFT_MARGIN_INSETS );
		}
	}

	@Override
	public void setAction( Action a ) {
		Action oldAction = getAction();
		if( oldAction != null && propertyListener != null )
			oldAction.removePropertyChangeListener( propertyListener );

		if( a != null ) {
			if( propertyListener == null )
				propertyListener = new SelectedPropertyListener( this );
			a.addPropertyChangeListener( new WeakPropertyChangeListener( propertyListener ) );
		}

		super.setAction( a );

		if( a != null ) {
			Object smallIcon = a.getValue( Action.SMALL_ICON );
			// An action with no SMALL_ICON, or with the default spacer icon, shows its NAME as
			// text; an action with a real icon shows no text.
			if( smallIcon == null || smallIcon == SpacerIcon.DEFAULT_SPACER ) {
				setIcon( null );
				setText( (String) a.getValue( Action.NAME ) );
			} else
				setText( null );
		}
	}

	@Override
	public boolean isFocusable() {
		return false;
	}
}
