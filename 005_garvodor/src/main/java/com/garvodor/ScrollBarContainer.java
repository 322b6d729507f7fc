/*
 * Draws a scroll bar with zero-size arrow buttons, a flat track and a thumb whose color follows
 * the hovered flag. installListeners creates three listeners, hands each of them this UI and
 * attaches them to the scroll bar. uninstallListeners detaches those same instances, so the two
 * calls pair up on one scroll bar. paintThumb reads hovered on every repaint, and refresh asks the
 * scroll bar for a new one.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * A scroll bar UI without arrow buttons whose thumb is highlighted while the mouse
 * is over it. Its track colors are the defaults when the IDE provides none.
 */
class ScrollBarContainer
	extends BasicScrollBarUI
{
	/**
	 * Package-visible; paintTrack fills the track with the background color and outlines it with
	 * the border color.
	 */
	static final Color TRACK_BACKGROUND = new Color( 0xF5F5F5 );
	static final Color TRACK_BORDER = new Color( 0xE6E6E6 );

	private static final Color THUMB_COLOR = new Color( 0xC0C0C0 );
	private static final Color THUMB_HOVER_COLOR = new Color( 0x909090 );

	/** whether the mouse is over the thumb */
	boolean hovered;

	/**
	 * Kept in fields so that uninstallListeners removes the very instances that installListeners
	 * added.
	 */
	private HoverMotionListener hoverListener;
	private MouseExitListener exitListener;
	private ScrollbarListener adjustmentListener;

	@Override
	protected void installListeners() {
		super.installListeners();
		hoverListener = new HoverMotionListener( this );
		exitListener = new MouseExitListener( this );
		adjustmentListener = new ScrollbarListener( this );
		scrollbar.addMouseMotionListener( hoverListener );
		scrollbar.addMouseListener( exitListener );
		scrollbar.addAdjustmentListener( adjustmentListener );
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		scrollbar.removeMouseMotionListener( hoverListener );
		scrollbar.removeMouseListener( exitListener );
		scrollbar.removeAdjustmentListener( adjustmentListener );
	}

	/**
	 * Tests against the thumb rectangle that BasicScrollBarUI last laid out, which is in scroll
	 * bar coordinates.
	 */
	boolean isPointOnThumb( Point p ) {
		return getThumbBounds().contains( p );
	}

	void refresh() {
		scrollbar.repaint();
	}

	@Override
	protected javax.swing.JButton createDecreaseButton( int orientation ) {
		return createZeroButton();
	}

	@Override
	protected javax.swing.JButton createIncreaseButton( int orientation ) {
		return createZeroButton();
	}

	/**
	 * The preferred, minimum and maximum sizes are all 0x0, so the layout gives the arrow button
	 * no room and the track spans the whole bar.
	 */
	private static javax.swing.JButton createZeroButton() {
		javax.swing.JButton button = new javax.swing.JButton();
		button.setPreferredSize( new java.awt.Dimension( 0, 0 ) );
		button.setMinimumSize( new java.awt.Dimension( 0, 0 ) );
		button.setMaximumSize( new java.awt.Dimension( 0, 0 ) );
		return button;
	}

	@Override
	protected void paintTrack( Graphics g, JComponent c, Rectangle trackBounds ) {
		g.setColor( TRACK_BACKGROUND );
		g.fillRect( trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height );
		g.setColor( TRACK_BORDER );
		// Using width - 1 and height - 1 keeps the one-pixel outline inside trackBounds, since
		// drawRect covers one pixel more in each direction.
		g.drawRect( trackBounds.x, trackBounds.y, trackBounds.width - 1, trackBounds.height - 1 );
	}

	@Override
	protected void paintThumb( Graphics g, JComponent c, Rectangle thumbBounds ) {
		// Nothing is drawn for an empty thumb or a disabled scroll bar, so only the track shows.
		if( thumbBounds.isEmpty() || !scrollbar.isEnabled() )
			return;
		g.setColor( hovered ? THUMB_HOVER_COLOR : THUMB_COLOR );
		// Inset by 2 px on every side: a 12x40 thumb at (0,10) fills 8x36 at (2,12).
		g.fillRect( thumbBounds.x + 2, thumbBounds.y + 2, thumbBounds.width - 4, thumbBounds.height - 4 );
	}
}
