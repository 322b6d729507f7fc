package com.garvodor;

import com.formdev.flatlaf.util.UIScale;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Table header cell border made of a bottom line and a vertical separator line.
 */
class TableHeaderBorder
	extends EmptyBorderFactory
{
	public TableHeaderBorder() {
		super( 1, 7, 1, 2 );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		// Null when the renderer is not inside a header; then the component's own orientation is
		// used and the edge checks are skipped.
		JTableHeader header = (JTableHeader) SwingUtilities.getAncestorOfClass( JTableHeader.class, c );

		// paint left line in right-to-left and right line in left-to-right orientation,
		// but not at the outer edge of the header
		boolean headerLTR = (header != null ? header : c).getComponentOrientation().isLeftToRight();
		boolean paintLeft = !headerLTR;
		boolean paintRight = headerLTR;

		if( header != null ) {
			int x2 = SwingUtilities.convertPoint( c, x, y, header ).x;
			// x2 is in header coordinates; a cell at the left edge in right-to-left order skips
			// its left line.
			if( x2 <= 0 && !headerLTR )
				paintLeft = false;
			// The cell reaching the header's right edge in left-to-right order skips its right
			// line.
			if( (x2+width) >= header.getWidth() && headerLTR )
				paintRight = false;
		}

		// One pixel scaled to the UI scale, e.g. 1.5 at 150%.
		float s = UIScale.scale( 1f );

		// Works on a copy, so the antialiasing hint and color do not leak to the caller; the copy
		// is disposed in finally.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

			g2.setColor( UIManager.getColor( "controlShadow" ) );

			if( paintLeft )
				g2.fill( new Rectangle2D.Float( x, y, s, height - s ) );
			if( paintRight )
				g2.fill( new Rectangle2D.Float( x + width - s, y, s, height - s ) );
			// The bottom line is always painted across the full width.
			g2.fill( new Rectangle2D.Float( x, y + height - s, width, s ) );

		} finally {
			g2.dispose();
		}
	}
}
