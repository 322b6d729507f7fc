package com.garvodor;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 * A {@link TextField} that can have a button at the left and/or right side.
 * You can add custom icons or a little arrow <i>v</i> indicating a popup menu.
 * You can specify different icons for normal, rollover and pressed state.
 * If the buttons should show popup menus, override
 * {@link #getLeftPopupMenu(MouseEvent)} and {@link #getRightPopupMenu(MouseEvent)}.
 * <p>
 * You can specify different tooltips for left and right button.
 *
 * @see TextField
 */
public class TextFieldBase extends TextField {
	/** Left button. */
	public static final String LEFT = "left";

	/** Right button. */
	public static final String RIGHT = "right";

	/**
	 * Set once by installBorder and never cleared. From then on the border is a SideButtonsBorder
	 * wrapping the real border.
	 */
	private boolean customBorderInstalled;

	private PopupArrowLabel leftButton;
	private PopupArrowLabel rightButton;

	private boolean leftButtonVisible = true;
	private boolean rightButtonVisible = true;

	private String leftTooltip;
	private String rightTooltip;

	/**
	 * Wraps the current border and uses the same wrapper as layout manager, so the side buttons
	 * sit in space reserved by the border insets. Runs only once.
	 */
	private void installBorder() {
		if( customBorderInstalled )
			return;
		customBorderInstalled = true;

		SideButtonsBorder border = new SideButtonsBorder( getBorder() );
		// Calls the superclass directly so the wrapper itself is installed rather than handled by
		// the override below.
		super.setBorder( border );
		setLayout( border );
	}

	@Override
	public void updateUI() {
		// Until a side button is set, the field behaves like a plain text field.
		if( !customBorderInstalled ) {
			super.updateUI();
			return;
		}

		// remove custom border to let the LAF install a border that will be wrapped in SideButtonsBorder
		Border border = getBorder();
		// Put the inner border back temporarily so the look and feel sees it, and may replace it,
		// instead of the wrapper.
		if( border instanceof SideButtonsBorder )
			super.setBorder( ((SideButtonsBorder)border).border );

		super.updateUI();

		// The border present after the UI update becomes the new inner border, then the wrapper is
		// installed again.
		if( border instanceof SideButtonsBorder ) {
			((SideButtonsBorder)border).border = getBorder();

			// re-install custom border
			super.setBorder( border );
		}

		// The buttons must be children registered under WEST and EAST, or the layout stops placing
		// them and the insets stop reserving space.
		if( leftButton != null && leftButton.getParent() != this )
			add( leftButton, BorderLayout.WEST );

		if( rightButton != null && rightButton.getParent() != this )
			add( rightButton, BorderLayout.EAST );
	}

	/** @return true if this has a left button */
	public boolean hasLeftButton() {
		return leftButton != null;
	}

	/** @return true if this has a right button */
	public boolean hasRightButton() {
		return rightButton != null;
	}

	/**
	 * Set action listener for left button.
	 *
	 * @param listener the action listener for the left button; the action command
	 *                 of the fired event is {@link #LEFT}
	 * @param icon the icon for the button
	 * @param rolloverIcon the rollover icon for the button
	 * @param pressedIcon the pressed icon for the button
	 * @param showPopupArrow true to indicate the availability of a popup menu by drawing a little arrow
	 * @see #removeLeftButton()
	 * @see #getLeftRolloverIcon(MouseEvent, Icon)
	 */
	public void setLeftButton( ActionListener listener, Icon icon, Icon rolloverIcon, Icon pressedIcon, boolean showPopupArrow ) {
		// Border and layout must exist before add(), so the layout registers the button under
		// BorderLayout.WEST.
		installBorder();

		if( leftButton != null )
			removeLeftButton();

		boolean arrowDecorated = showPopupArrow;
		// Without an icon a default arrow icon is used. It already shows the arrow, so
		// arrowDecorated is false to avoid drawing a second arrow; the rollover icon is a
		// translucent copy.
		if( showPopupArrow && icon == null ) {
			icon = IconLoader.loadIcon( "com/formdev/toolkit/resources/text_popup_arrow2.png" );
			rolloverIcon = new TranslucentIcon( icon );
			arrowDecorated = false;
		}

		leftButton = new PopupArrowLabel( this, LEFT, listener, icon, rolloverIcon, pressedIcon, showPopupArrow, arrowDecorated );
		// The new button takes over enabled state, visibility and tooltip, which may have been set
		// before any button existed.
		if( !isEnabled() )
			leftButton.setEnabled( false );
		if( !leftButtonVisible )
			leftButton.setVisible( false );
		if( leftTooltip != null )
			leftButton.setToolTipText( leftTooltip );
		add( leftButton, BorderLayout.WEST );
		revalidate();
	}

	/**
	 * Set action listener for right button.
	 *
	 * @param listener the action listener for the right button; the action command
	 *                 of the fired event is {@link #RIGHT}
	 * @param icon the icon for the button
	 * @param rolloverIcon the rollover icon for the button
	 * @param pressedIcon the pressed icon for the button
	 * @param showPopupArrow true to indicate the availability of a popup menu by drawing a little arrow
	 * @see #removeRightButton()
	 * @see #getRightRolloverIcon(MouseEvent, Icon)
	 */
	public void setRightButton( ActionListener listener, Icon icon, Icon rolloverIcon, Icon pressedIcon, boolean showPopupArrow ) {
		installBorder();

		if( rightButton != null )
			removeRightButton();

		boolean arrowDecorated = showPopupArrow;
		// Same default arrow icon handling as for the left button.
		if( showPopupArrow && icon == null ) {
			icon = IconLoader.loadIcon( "com/formdev/toolkit/resources/text_popup_arrow2.png" );
			rolloverIcon = new TranslucentIcon( icon );
			arrowDecorated = false;
		}

		rightButton = new PopupArrowLabel( this, RIGHT, listener, icon, rolloverIcon, pressedIcon, showPopupArrow, arrowDecorated );
		if( !isEnabled() )
			rightButton.setEnabled( false );
		if( !rightButtonVisible )
			rightButton.setVisible( false );
		if( rightTooltip != null )
			rightButton.setToolTipText( rightTooltip );
		add( rightButton, BorderLayout.EAST );
		revalidate();
	}

	/** Remove left button. */
	public void removeLeftButton() {
		if( leftButton == null )
			return;

		// remove() also calls the layout's removeLayoutComponent, so the border stops reserving
		// space for this button.
		remove( leftButton );
		leftButton = null;
	}

	/** Remove right button. */
	public void removeRightButton() {
		if( rightButton == null )
			return;

		remove( rightButton );
		rightButton = null;
	}

	/** @return true if left button visible */
	public boolean isLeftButtonVisible() {
		return leftButtonVisible;
	}

	/** @param visible true to make left button visible */
	public void setLeftButtonVisible( boolean visible ) {
		// The flag is kept even without a button and applied when a button is set later.
		if( leftButtonVisible == visible )
			return;

		leftButtonVisible = visible;
		if( leftButton != null )
			leftButton.setVisible( visible );
	}

	/** @return true if right button visible */
	public boolean isRightButtonVisible() {
		return rightButtonVisible;
	}

	/** @param visible true to make right button visible */
	public void setRightButtonVisible( boolean visible ) {
		if( rightButtonVisible == visible )
			return;

		rightButtonVisible = visible;
		if( rightButton != null )
			rightButton.setVisible( visible );
	}

	/** @return left button tooltip */
	public String getLeftTooltip() {
		return leftTooltip;
	}

	/** @param tooltip left button tooltip */
	public void setLeftTooltip( String tooltip ) {
		// Stored so a button set later gets the same tooltip.
		this.leftTooltip = tooltip;
		if( leftButton != null )
			leftButton.setToolTipText( tooltip );
	}

	/** @return right button tooltip */
	public String getRightTooltip() {
		return rightTooltip;
	}

	/** @param tooltip right button tooltip */
	public void setRightTooltip( String tooltip ) {
		this.rightTooltip = tooltip;
		if( rightButton != null )
			rightButton.setToolTipText( tooltip );
	}

	/**
	 * Get left button icon for specified rollover position.
	 * The default implementation returns null.
	 *
	 * @param e the mouse event
	 * @param defaultIcon the default rollover icon for the left button
	 * @return returns the rollover icon to be used at the specified mouse position
	 */
	protected Icon getLeftRolloverIcon( MouseEvent e, Icon defaultIcon ) {
		// Returning null makes the button fall back to its own rollover icon.
		return null;
	}

	/**
	 * Get right button icon for specified rollover position.
	 * The default implementation returns null.
	 *
	 * @param e the mouse event
	 * @param defaultIcon the default rollover icon for the right button
	 * @return returns the rollover icon to be used at the specified mouse position
	 */
	protected Icon getRightRolloverIcon( MouseEvent e, Icon defaultIcon ) {
		return null;
	}

	/**
	 * Get popup menu for left button for specified mouse position.
	 * This may also enable/disable menu items or check/uncheck items.
	 * The default implementation returns null which disables the popup menu.
	 *
	 * @param e the mouse event
	 * @return the popup menu shown at the left of the text field or null to disable popup menu
	 */
	protected JPopupMenu getLeftPopupMenu( MouseEvent e ) {
		// Returning null means a press only moves focus to the text field.
		return null;
	}

	/**
	 * Get popup menu for right button for specified mouse position.
	 * This may also enable/disable menu items or check/uncheck items.
	 * The default implementation returns null which disables the popup menu.
	 *
	 * @param e the mouse event
	 * @return the popup menu shown at the right of the text field or null to disable popup menu
	 */
	protected JPopupMenu getRightPopupMenu( MouseEvent e ) {
		return null;
	}

	@Override
	public void setEnabled( boolean enabled ) {
		// The buttons follow the field's enabled state; disabled buttons ignore all mouse events.
		super.setEnabled( enabled );

		if( leftButton != null )
			leftButton.setEnabled( enabled );
		if( rightButton != null )
			rightButton.setEnabled( enabled );
	}

	@Override
	public void setBorder( Border border ) {
		// Once the wrapper is installed, a plain border only replaces the inner border, so the
		// space for the buttons is kept. Null becomes an empty border because the wrapper calls
		// the inner border without null checks.
		if( customBorderInstalled && !(border instanceof SideButtonsBorder) && getBorder() instanceof SideButtonsBorder ) {
			// install new inner border (see updateUI())
			if( border == null )
				border = BorderFactory.createEmptyBorder();
			((SideButtonsBorder)getBorder()).border = border;
		} else
			super.setBorder( border );
	}
}
