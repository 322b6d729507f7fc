/*
 * Displays a paint filling the area inside its border and, for a GradientPaint, draws the gradient
 * line and square handles at its two points. The paint, gradientStart and gradientEnd fields are
 * package-visible and shared with GradientPaintMouseHandler. That handler moves the points and
 * calls firePaintChanged, which publishes a new GradientPaint as a paint property change.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

class GradientPaintPanel
	extends JPanel
{
	Paint paint;
	Point2D gradientStart;
	Point2D gradientEnd;

	GradientPaintPanel() {
		super();

		buildUi();

		GradientPaintMouseHandler mouseHandler = new GradientPaintMouseHandler( this );
		addMouseListener( mouseHandler );
		addMouseMotionListener( mouseHandler );
	}

	/* package */ Point toPanelPoint( MouseEvent e ) {
		Insets insets = getInsets();
		// Converts to coordinates inside the border, the same space the gradient points use when
		// painting.
		return new Point( e.getX() - insets.left, e.getY() - insets.top );
	}

	/* package */ void firePaintChanged() {
		GradientPaint gp = (GradientPaint) paint;
		// A null old value makes the event fire even if the new paint equals the current one. The
		// colors and the cyclic flag come from the current paint; only the points change.
		firePropertyChange( "paint", null, new GradientPaint(
			gradientStart, gp.getColor1(),
			gradientEnd, gp.getColor2(),
			gp.isCyclic() ) );
	}

	void setPaint( Paint v ) {
		paint = v;
		repaint();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		if( paint == null )
			return;

		Insets insets = getInsets();
		// Painting happens in the inset coordinate space, which the matching translate at the end
		// undoes.
		g.translate( insets.left, insets.top );

		Graphics2D g2d = (Graphics2D) g;
		Paint oldPaint = g2d.getPaint();
		g2d.setPaint( paint );
		g2d.fillRect( 0, 0,
			getWidth() - insets.left - insets.right,
			getHeight() - insets.top - insets.bottom );
		g2d.setPaint( oldPaint );

		if( paint instanceof GradientPaint ) {
			GradientPaint gp = (GradientPaint) paint;
			int x1 = (int) gp.getPoint1().getX();
			int y1 = (int) gp.getPoint1().getY();
			int x2 = (int) gp.getPoint2().getX();
			int y2 = (int) gp.getPoint2().getY();

			// draw gradient direction
			g.setXORMode( Color.white );
			g.drawLine( x1, y1, x2, y2 );
			g.setPaintMode();

			// draw squares indicating gradient start and end
			int size = UIScaler.scale2( HANDLE_SIZE );
			// Example: a scaled size of 7 gives an offset of 3, so each square spans from 3 pixels
			// before the point to 3 after. The white inner square of size 5 then leaves a
			// one-pixel gray frame.
			int size2 = size / 2;
			x1 -= size2;
			y1 -= size2;
			x2 -= size2;
			y2 -= size2;

			g.setColor( Color.gray );
			g.fillRect( x1, y1, size, size );
			g.fillRect( x2, y2, size, size );

			size -= 2;

			g.setColor( Color.white );
			g.fillRect( x1 + 1, y1 + 1, size, size );
			g.fillRect( x2 + 1, y2 + 1, size, size );
		}

		g.translate( -insets.left, -insets.top );
	}

	@Override
	protected void paintChildren( Graphics g ) {
		// Children, here the hint label, are painted only when there is no paint.
		if( paint == null )
			super.paintChildren( g );
	}

	private void buildUi() {
		hintLabel = new JLabel();

		setBorder( LineBorder.createBlackLineBorder() );
		setLayout( new BorderLayout() );

		hintLabel.setText( "(no paint)" );
		hintLabel.setHorizontalAlignment( SwingConstants.CENTER );
		add( hintLabel, BorderLayout.CENTER );
	}

	private JLabel hintLabel;

	private static final int HANDLE_SIZE = 7;
}
