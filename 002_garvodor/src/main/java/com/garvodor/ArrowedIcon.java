package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * An icon with an arrow icon painted on the right side, used for {@link DropdownField}.
 */
class ArrowedIcon
	implements Icon
{
	final DropdownField button;
	private final Icon baseIcon;
	private final Icon arrowIcon;

	ArrowedIcon( DropdownField button, Icon baseIcon ) {
		this.button = button;
		// Unwraps an already arrowed icon so rewrapping it never adds a second arrow.
		if( baseIcon instanceof ArrowedIcon )
			baseIcon = ((ArrowedIcon)baseIcon).baseIcon;
		// A null base becomes a spacer, so the width and height calls never see null.
		this.baseIcon = (baseIcon != null) ? baseIcon : SpacerIcon.DEFAULT_SPACER;

		arrowIcon = IconLoader.loadIcon( "com/formdev/toolkit/resources/toolbar_group_arrow.svg;7x16" );
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		int baseIconWidth = baseIcon.getIconWidth();
		baseIcon.paintIcon( c, g, x, y );

		// The arrow sits after a scaled 4-pixel gap. The rollover divider below uses an unscaled
		// 2-pixel offset inside that gap.
		arrowIcon.paintIcon( c, g, x + baseIconWidth + UIScaler.scale2(4), y );

		// paint divider line before arrow icon if rollover
		if( button.getModel().isRollover() ) {
			int dividerX = x + baseIconWidth + 2;
			int dividerY1 = y + 1;
			int dividerY2 = y + getIconHeight() - 2;

			g.setColor( UIManager.getColor( "controlShadow" ) );
			g.drawLine( dividerX, dividerY1, dividerX, dividerY2 );
		}
	}

	@Override
	public int getIconWidth() {
		// For example, a 16-wide base and a 7-wide arrow give 23 plus the scaled gap.
		return baseIcon.getIconWidth() + UIScaler.scale2(4) + arrowIcon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		// Height follows the base icon only; the arrow's height is ignored.
		return baseIcon.getIconHeight();
	}

	/**
	 * Whether the given (relative) x position is in the arrow area.
	 */
	boolean isInArrowArea( int x ) {
		// x is relative to the icon's origin. The arrow area starts at the divider, base width +
		// 2, unscaled.
		int arrowX = baseIcon.getIconWidth() + 2;

		return x >= arrowX;
	}
}
