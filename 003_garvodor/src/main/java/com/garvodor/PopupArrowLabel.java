/*
 * A side button of TextFieldBase, drawn as a label that listens to its own mouse events and
 * switches between normal, rollover and pressed icons. The owner may replace the rollover icon per
 * mouse position. Pressing shows the owner's left or right popup menu when the arrow is on and a
 * menu is returned, otherwise it focuses the text field; releasing inside the label fires the
 * listener.
 */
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
import javax.swing.SwingConstants;

class PopupArrowLabel
	extends JLabel
	implements MouseListener, MouseMotionListener
{
	final TextFieldBase owner;

	private final String         side;
	private final ActionListener listener;
	private final Icon           normalIcon;
	private final Icon           rolloverIcon;
	private final Icon           pressedIcon;

	private final boolean showArrow;
	private final boolean arrowDecorated;
	private       Icon    arrowIcon;

	PopupArrowLabel( TextFieldBase owner, String side, ActionListener listener,
		Icon normalIcon, Icon rolloverIcon, Icon pressedIcon,
		boolean showArrow, boolean arrowDecorated )
	{
		super( normalIcon );

		this.owner = owner;

		assert normalIcon != null;

		this.side       = side;
		this.listener   = listener;
		this.showArrow  = showArrow;
		this.arrowDecorated = arrowDecorated;
		// The icons are decorated only after showPopupArrow and arrowDecorated are assigned,
		// because decorate() reads both fields.
		this.normalIcon = decorate( normalIcon );
		this.rolloverIcon = decorate( rolloverIcon );
		this.pressedIcon = decorate( pressedIcon );

		if( showArrow )
			setIcon( this.normalIcon );

		// The icon sits toward the text: a left button aligns it right, a right button aligns it
		// left.
		setHorizontalAlignment( side == TextFieldBase.LEFT ? SwingConstants.RIGHT : SwingConstants.LEFT );

		setCursor( Cursor.getDefaultCursor() );

		addMouseListener( this );
		addMouseMotionListener( this );
	}

	private Icon decorate( Icon icon ) {
		if( showArrow && arrowDecorated && icon != null ) {
			if( arrowIcon == null )
				arrowIcon = IconLoader.loadIcon( "com/formdev/toolkit/resources/text_popup_arrow.png" );
			// The arrow goes 6 scaled pixels left of the icon's right edge, its bottom at the icon
			// height capped at 14 scaled pixels; unscaled, a 16x16 icon with a 5-pixel-high arrow
			// gives offsets 10 and 9.
			return new CompositeIcon( icon, arrowIcon,
				icon.getIconWidth() - UIScaler.scale( 6 ),
				Math.min( icon.getIconHeight(), UIScaler.scale( 14 ) ) - arrowIcon.getIconHeight() );
		} else
			return icon;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		if( !isEnabled() )
			return;

		if( pressedIcon != null )
			setIcon( pressedIcon );

		TextFieldBase base = owner;

		// get popup menu
		if( showArrow ) {
			boolean left = (side == TextFieldBase.LEFT);
			JPopupMenu popupMenu = left
				? this.owner.getLeftPopupMenu( e )
				: this.owner.getRightPopupMenu( e );

			if( popupMenu != null ) {
				// show popup menu below text field
				int offset = JavaVersions.isMac ? 3 : 0;
				// Left menus start at the field's left edge, right menus end at its right edge,
				// just below the field; on Mac both move 3 pixels inward and up.
				popupMenu.show( base,
					left
						? offset
						: base.getWidth() - popupMenu.getPreferredSize().width - offset,
					base.getHeight() - 1 - offset );
				// Returning skips requestFocus() below while the menu is shown.
				return;
			}
		}

		base.requestFocus();
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		if( !isEnabled() )
			return;

		if( pressedIcon != null )
			setIcon( (rolloverIcon != null) ? rolloverIcon : normalIcon );

		// fire action
		if( contains( e.getX(), e.getY() ) )
			fireAction();
	}

	@Override
	public void mouseClicked( MouseEvent e ) {}
	@Override
	public void mouseDragged( MouseEvent e ) {}

	@Override
	public void mouseEntered( MouseEvent e ) {
		if( !isEnabled() )
			return;

		updateRolloverIcon( e );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		if( !isEnabled() )
			return;

		if( normalIcon != getIcon() )
			setIcon( normalIcon );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		if( !isEnabled() )
			return;

		updateRolloverIcon( e );
	}

	private void updateRolloverIcon( MouseEvent e ) {
		Icon icon = (rolloverIcon != null) ? rolloverIcon : normalIcon;

		// allow sub-classes to change icon based on position
		icon = (side == TextFieldBase.LEFT)
			? owner.getLeftRolloverIcon( e, icon )
			: owner.getRightRolloverIcon( e, icon );
		// When the owner returns null, as the TextFieldBase defaults do, the plain rolloverIcon is
		// used; if that is null too, the icon stays unchanged.
		if( icon == null )
			icon = rolloverIcon;

		if( icon != null && icon != getIcon() )
			setIcon( icon );
	}

	private void fireAction() {
		if( listener == null )
			return;

		// The side string is the action command, so one listener can tell the two buttons apart.
		ActionEvent e = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, side );
		listener.actionPerformed( e );
	}
}
