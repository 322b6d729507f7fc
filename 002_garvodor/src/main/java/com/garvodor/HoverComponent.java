package com.garvodor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Base class for handles that are highlighted while the mouse is over them.
 */
public abstract class HoverComponent
	extends ElementHandle
	implements MouseListener
{
	protected final boolean horizontal;
	protected boolean hovered;

	protected HoverComponent( boolean horizontal ) {
		this.horizontal = horizontal;
		setMouseTracking( true );
	}

	public PaintableCell getContainer() {
		return (PaintableCell) getParentHandle();
	}

	public GridModel2 getModel() {
		return getContainer().getGridModel();
	}

	/**
	 * For example, container index 3 gives 100003, while Integer.MIN_VALUE is passed through
	 * unchanged.
	 */
	@Override
	public int getUnsetIndex() {
		// add a large offset so that the result never equals the container's index
		int index = getContainer().getIndex();
		return (index != Integer.MIN_VALUE) ? (100000 + index) : Integer.MIN_VALUE;
	}

	@Override
	public void paint( Graphics g ) {
		// Horizontal handles are inset 1 pixel on the left and right: width 20 paints x 1 to 18.
		// Vertical handles are inset 1 pixel at the top and bottom instead.
		int x = 0;
		int y = 0;
		int w = getWidth();
		int h = getHeight();

		if( horizontal ) {
			// leave a small margin left and right
			x++;
			w -= 2;
		} else {
			// leave a small margin above and below
			y++;
			h -= 2;
		}

		// fill with active or inactive color
		g.setColor( getHandler().getTracker().isActive( this )
			? UIColors.getActiveColor()
			: UIColors.getInactiveColor() );
		g.fillRect( x, y, w, h );

		// fill with hover color
		if( hovered ) {
			g.setColor( UIColors.getHoverColor() );
			g.fillRect( x, y, w, h );
		}
	}


	//---- interface MouseListener --------------------------------------------

	@Override
	public void mouseClicked( MouseEvent e ) {}

	@Override
	public void mousePressed( MouseEvent e ) {}

	@Override
	public void mouseReleased( MouseEvent e ) {}

	/**
	 * Repaints after every hover change so the hover fill follows the mouse.
	 */
	@Override
	public void mouseEntered( MouseEvent e ) {
		hovered = true;
		refresh();
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		hovered = false;
		refresh();
	}
}
