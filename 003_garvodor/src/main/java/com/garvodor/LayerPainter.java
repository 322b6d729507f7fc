package com.garvodor;

import java.awt.Color;
import java.awt.GraphicsConfiguration;

import javax.swing.JComponent;

/**
 * Renders design canvas layers (on a design panel or on the form's design pane).
 */
class LayerPainter
	extends Figure
{
	final JComponent panel;

	LayerPainter( JComponent panel ) {
		this.panel = panel;
	}

	@Override
	public boolean isShowing() {
		return isVisible() && panel.isShowing();
	}

	@Override
	public Color getBackground() {
		return panel.getBackground();
	}

	@Override
	public Color getForeground() {
		return panel.getForeground();
	}

	@Override
	public void repaintArea( int x, int y, int width, int height ) {
		// adjust area for pen width
		GraphicsConfiguration gc = panel.getGraphicsConfiguration();
		if( gc != null ) {
			double zoomLevel = UIScaler.getSystemScaleFactor( gc );
			if( zoomLevel != 1 ){
				int penWidth = BorderPainter.getLineThickness( zoomLevel );
				if (penWidth > 1 ) {
					penWidth /= 2;
					x -= penWidth;
					y -= penWidth;
					width += penWidth*2;
					height += penWidth*2;
				}
			}
		}

		// enlarge painted area by one pixel on each side
		if( JavaVersions.altLayout && !JavaVersions.noBoundsAdjust  ) {
			x--;
			y--;
			width += 2;
			height += 2;
		}

		// repaint area
		panel.repaint( x, y, width, height );
	}

	@Override
	protected void onValidate() {
		// resize children to cover parent area
		int width = getWidth();
		int height = getHeight();
		for( int i = 0, count = getChildCount(); i < count; i++ )
			getChild( i ).setBounds( 0, 0, width, height );
	}
}
