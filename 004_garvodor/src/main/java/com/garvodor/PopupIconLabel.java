package com.garvodor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * JLabel used as button in the text field on left and right side.
 * Has three icons: normal, rollover, pressed.
 */
class PopupIconLabel
	extends JLabel
	implements MouseListener, MouseMotionListener
{
	private final String alignment; // "left" or "right"
	private final ActionListener actionListener;
	private final Icon icon;
	private final Icon rolloverIcon;
	private final Icon pressedIcon;
	private final boolean hasPopup;
	private final boolean showArrow;

	private Icon arrowIcon;

	PopupIconLabel( EditorPane _owner, String _alignment,
		ActionListener _actionListener, Icon _icon, Icon _rolloverIcon, Icon pressedIcon,
		boolean _hasPopup, boolean _showArrow )
	{
		super(_icon);
		owner = _owner;

		assert _icon != null;
		this.alignment = _alignment;
		this.actionListener = _actionListener;
		this.hasPopup = _hasPopup;
		this.showArrow = _showArrow;

		// decorateIcon reads hasPopup and showArrow, so both must be assigned before these three
		// calls.
		this.icon = decorateIcon( _icon );
		this.rolloverIcon = decorateIcon( _rolloverIcon );
		this.pressedIcon = decorateIcon( pressedIcon );

		if( _hasPopup )
			setIcon( this.icon );

		// The icon is placed toward the text: a left-side label aligns it right, a right-side
		// label aligns it left.
		setHorizontalAlignment( (_alignment == "left") ? RIGHT : LEFT );

		setCursor( Cursor.getDefaultCursor() );

		addMouseListener( this );
		addMouseMotionListener( this );
	}

	final EditorPane owner;

	/** add arrow overlay to icon */
	private Icon decorateIcon( Icon icon ) {
		if( !hasPopup || !showArrow || icon == null )
			return icon;

		if( arrowIcon == null )
			arrowIcon = IconLoader.loadIcon( "com/formdev/toolkit/resources/text_popup_arrow.png" );

		// position arrow at lower right corner
		int x = icon.getIconWidth() - UIScaler.scale(6);
		// The arrow's bottom edge sits at the icon's bottom, but never lower than 14 scaled
		// pixels. At scale 1, a 16x16 icon with a 4 px arrow gives x = 10 and y = 10.
		int y = Math.min( icon.getIconHeight(), UIScaler.scale( 14 ) ) - arrowIcon.getIconHeight();

		return new ArrowOverlayIcon(icon, arrowIcon, x, y);
	}

	/**
	 * Paints the pressed icon and shows the popup menu, if any.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if( !isEnabled() )
			return;
		if(pressedIcon != null )
			setIcon(pressedIcon);

		EditorPane _owner = owner;
		if (hasPopup)
		{
			boolean leftButton = (alignment == "left");

			// show popup menu
			JPopupMenu popupMenu = leftButton
				? owner.getLeftPopupMenu(e)
				: owner.getRightPopupMenu(e);
			if( popupMenu != null )
			{
				int popupMenuWidth = popupMenu.getPreferredSize().width;
				final int pad = LayoutSettings.compact ? 3 : 0;
				// A right-side popup is aligned to the owner's right edge. A popup with preferred
				// width 0 falls back to the left edge at pad.
				int x = !leftButton && popupMenuWidth != 0
					? _owner.getWidth() - popupMenuWidth - pad // right align
					: pad;  // left align; use pad insets
				// Minus 1, so the popup overlaps the owner's bottom pixel row.
				int y = _owner.getHeight() - 1 - pad;  // bottom align; use pad insets
				popupMenu.show( _owner, x, y );
				// Returning here skips requestFocus, so opening a popup does not move focus to the
				// owner.
				return;
			}
		}

		// if no popup menu then request focus
		_owner.requestFocus();
	}

	/**
	 * Restores the icon and fires the action if released inside the label.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		if (!isEnabled())
			return;
		// The pressed icon is replaced only if one was set. Without one, a press never changed the
		// icon.
		if (pressedIcon != null)
			setIcon(rolloverIcon != null ? rolloverIcon : icon);

		// The action fires only if the release happens inside the label, so dragging out before
		// releasing cancels it.
		if (contains(e.getX(), e.getY()))
			fireAction();
	}

	@Override public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (!isEnabled())
			return;
		updateRolloverIcon(e);
	}

	/**
	 * Paints the icon.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		if (!isEnabled())
			return;
		if (icon != getIcon())
			setIcon(icon);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (!isEnabled())
			return;
		updateRolloverIcon(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {}

	private void updateRolloverIcon(MouseEvent e) {
		Icon newIcon = (rolloverIcon != null) ? rolloverIcon : icon;

		if (alignment == "left")
			newIcon = owner.getLeftRolloverIcon(e, newIcon);
		else
			newIcon = owner.getRightRolloverIcon(e, newIcon);
		// If the owner returns null, the plain rollover icon is used. If that is null too, the
		// current icon stays.
		if (newIcon == null)
			newIcon = rolloverIcon;

		if (newIcon != null && newIcon != getIcon())
			setIcon(newIcon);
	}

	/**
	 * Notifies the action listener with the alignment as action command.
	 */
	private void fireAction() {
		if (actionListener == null)
			return;

		// The action command is the alignment string, so one listener can tell the left label from
		// the right.
		final ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, alignment);
		actionListener.actionPerformed(evt);
	}
}
