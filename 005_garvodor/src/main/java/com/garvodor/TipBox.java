/*
 * Draws text in tool tip style by sizing an off-screen JToolTip and painting it once into an
 * image. That image is reused until the text changes or the box is invalidated.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JToolTip;

/**
 * Box that shows a text painted like a tool tip.
 */
public class TipBox
	extends Backdrop
{
	private final JToolTip tooltip = new JToolTip();
	private String text;
	private BufferedImage cachedImage;

	public TipBox() {
		// The tip font is 9 points, scaled for the current UI.
		tooltip.setFont( tooltip.getFont().deriveFont( UIScaler.scale2( 9 ) ) );
	}

	public String getText() {
		return text;
	}

	public void setText( String text ) {
		this.text = text;

		tooltip.setTipText( text );

		invalidate();
	}

	@Override
	public void invalidate() {
		super.invalidate();

		// clear cached image
		cachedImage = null;
	}

	@Override
	protected void layout() {
		Dimension sz = tooltip.getPreferredSize();

		tooltip.setSize( sz );
		// The box takes the tool tip's preferred size, and the cached image is later created at
		// that same size.
		setComponentSize( sz );
	}

	@Override
	public void paint( Graphics g ) {
		// The image is built at the box's current width and height. setText calls invalidate,
		// which clears the image, so new text is always repainted at the new size.
		if( cachedImage == null ) {
			// create image
			cachedImage = ((Graphics2D)g).getDeviceConfiguration().createCompatibleImage( width, height );

			// print tooltip to image
			Graphics2D g2 = cachedImage.createGraphics();
			try {
				tooltip.paint( g2 );
			} finally {
				g2.dispose();
			}
		}

		// draw cached image
		g.drawImage( cachedImage, 0, 0, null );
	}
}
