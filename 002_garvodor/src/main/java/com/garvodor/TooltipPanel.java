/*
 * Shows tooltip-style text without tooltip management: a private JToolTip is sized to its
 * preferred size during layout, the panel takes that size, and paint draws the tooltip directly.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JToolTip;

/**
 * Panel that paints a {@link JToolTip} showing the current tip text.
 */
public
class TooltipPanel
	extends Backdrop
{

	private String tipText;

	private final JToolTip tipComponent = new JToolTip();

	public
	TooltipPanel () {
		this.tipComponent.setFont( this.tipComponent.getFont().deriveFont( UIScaler.scale2( 9 ) ) );
	}

	public
	String getTipText () {
		return this.tipText;
	}

	public
	void setTipText ( final String text ) {
		this.tipText = text;

		this.tipComponent.setTipText( text );

		// Invalidating makes the next layout size the panel to fit the new text.
		invalidate();
	}

	@Override
	protected
	void layout () {
		final Dimension d = this.tipComponent.getPreferredSize();
		this.tipComponent.setSize( d );
		setComponentSize( d );
	}

	@Override
	public
	void paint ( final Graphics g ) {
		this.tipComponent.paint( g );
	}

}
