package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Panel that fills its area with a translucent color and contains a
 * bordered overlay panel.
 *
 */
class OverlayPanel
	extends WatermarkPanel
{
	// 25% black and 25% white
	private static final Color OVERLAY_COLOR = new TwoColorPaint(0x40000000, 0x40FFFFFF);

	final JPanel overlayPanel = new JPanel( new BorderLayout() );
	ComponentPaintProxy content;

	OverlayPanel(DesignerPanel designerPanel) {
		super( designerPanel, new FlowLayout(), false );

		// Not opaque, so the translucent fill of this panel shows inside the bordered area.
		overlayPanel.setOpaque( false );
		// The 20-pixel border width is scaled for the screen resolution; the final true gives
		// rounded corners.
		overlayPanel.setBorder( new LineBorder( UIColors.getBorderColor(),
			UIScaler.scale2( 20 ), true ) );

		add( overlayPanel );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// fill overlay area
		g.setColor( OVERLAY_COLOR );
		// The fill is painted first, so everything painted by super lies on top of it.
		g.fillRect( 0, 0, getWidth(), getHeight() );

		// paint overlay panel
		super.paintComponent( g );
	}
}
