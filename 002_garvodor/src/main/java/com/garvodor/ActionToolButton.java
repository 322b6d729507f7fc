package com.garvodor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.KeyStroke;
import javax.swing.plaf.InsetsUIResource;

/**
 * A {@link JButton} with an {@link #ActionToolButton(Action)} that uses the icon of the action,
 * has no text and uses the name of the action as tooltip text (if there is no other tooltip text).
 * {@link #isFocusable()} is overwritten to return {@code false}. This means such a button cannot
 * get the keyboard focus!
 */
public class ActionToolButton
	extends JButton
{
	/**
	 * One pixel of top inset and none on the sides. Applied only under the Windows look and feel,
	 * in updateUI.
	 */
	static final InsetsUIResource LEFT_MARGIN_INSETS = new InsetsUIResource( 1, 0, 0, 0 );

	/**
	 * @see JButton#JButton()
	 */
	public ActionToolButton() {
	}

	/**
	 * Creates a new button using the icon of the action. The button text is set
	 * to {@code null} and the {@code hideActionText} client property to {@code true}.
	 * If the action does not have a short description, this button uses the action name
	 * as tooltip text.
	 *
	 * @param a an action describing the button
	 * @see JButton#JButton(Action)
	 */
	public ActionToolButton( Action a ) {
		super( a );

		// super(a) takes the action name as button text. Clearing it leaves an icon-only button.
		setText( null );

		// do not show action text in toolbar buttons
		putClientProperty( "hideActionText", Boolean.TRUE );
	}

	/**
	 * @see JButton#JButton(String)
	 */
	public ActionToolButton( String text ) {
		super( text );
	}

	/**
	 * @see JButton#JButton(Icon)
	 */
	public ActionToolButton( Icon icon ) {
		super( icon );
	}

	/**
	 * @see JButton#JButton(String, Icon)
	 */
	public ActionToolButton( String text, Icon icon ) {
		super( text, icon );
	}

	@Override
	public void updateUI() {
		// On Mac the segmented style is removed before super.updateUI() and installed again after
		// it. This way it applies to the newly installed UI.
		if( SwingHelper.isIntelliJ() )
			setUI( ButtonUi.INSTANCE );
		else {
			if( PlatformInfo.IS_MAC_OS_X )
				SegmentedButtons.uninstallSegmentedStyle( this );

			super.updateUI();

			if( PlatformInfo.IS_MAC_OS_X )
				SegmentedButtons.installSegmentedStyle( this );
			else if( SwingHelper.isWindowsLaf() )
				setMargin( LEFT_MARGIN_INSETS );
		}
	}

	@Override
	protected void configurePropertiesFromAction( Action a ) {
		// The tooltip rules below run after the superclass has applied the action's properties, so
		// they override what it set.
		super.configurePropertiesFromAction( a );

		// use "small disabled icon" property as disabled icon
		if( SharedAction.isShowDisabledIcons() )
			setDisabledIcon( (a != null) ? (Icon) a.getValue( "SmallDisabledIcon" ) : null );

		// With a null action only the disabled icon is reset. The tooltip is left as the
		// superclass set it.
		if( a != null ) {
			// if action has no short description, use name as tooltip
			if( a.getValue( Action.SHORT_DESCRIPTION ) == null)
				setToolTipText( (String) a.getValue( Action.NAME ) );

			// add keystroke to tooltip
			KeyStroke accelerator = (KeyStroke) a.getValue( Action.ACCELERATOR_KEY );
			// The accelerator text is appended in parentheses to whichever tooltip is now set, the
			// short description or the name.
			if( accelerator != null )
				setToolTipText( getToolTipText() + " (" + SwingHelper.getKeyStrokeText( accelerator ) + ')' );
		}
	}

	/**
	 * Returns whether this component can obtain the keyboard focus.
	 *
	 * @return {@code false}
	 */
	@Override
	public boolean isFocusable() {
		return false;
	}
}
