/*
 * Wraps an icon and, while selected, paints it tinted with the component's foreground color; its
 * size is always the base icon's.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon that can switch between "Selected" and "Unselected" state.
 */
public class SelectableIcon
	implements Icon
{
	private final Icon baseIcon;
	private boolean selected;

	public SelectableIcon( Icon baseIcon ) {
		this.baseIcon = baseIcon;
	}

	public Icon getBaseIcon() {
		return baseIcon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected( boolean selected ) {
		this.selected = selected;
	}

	@Override
	public int getIconWidth() {
		return baseIcon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return baseIcon.getIconHeight();
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		// An ImageIcon goes through TintedIcon.getInstance, while other icons get a new TintedIcon
		// on every paint.
		if( selected ) {
			// paint tinted with the component's foreground color
			Icon tintedIcon = (baseIcon instanceof ImageIcon)
				? TintedIcon.getInstance( baseIcon, c.getForeground() )
				: new TintedIcon( baseIcon, c.getForeground() );
			tintedIcon.paintIcon( c, g, x, y );
		} else
			baseIcon.paintIcon( c, g, x, y );
	}
}
