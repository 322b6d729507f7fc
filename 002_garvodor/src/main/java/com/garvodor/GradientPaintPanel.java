/*
 * Shows a paint over the panel's inner area and, for a GradientPaint, an XOR line with ring
 * handles at both endpoints, which the attached mouse handler drags. All drawing is translated by
 * the insets, so paint coordinates are relative to the inner area. toPanelPoint converts mouse
 * positions into that same space. firePaintChanged publishes a new gradient built from startPoint
 * and endPoint, and setPaint shows a given paint.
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

class GradientPaintPanel
	extends JPanel
{
	/**
	 * Handle diameter before UI scaling.
	 */
	private static final int HANDLE_SIZE = 7;

	Paint paint;
	Point2D startPoint;
	Point2D endPoint;

	private JLabel hintLabel;

	GradientPaintPanel() {
		initComponents();

		GradientHandleMouseHandler gradientHandleMouseHandler = new GradientHandleMouseHandler(this);
		addMouseListener(gradientHandleMouseHandler);
		addMouseMotionListener(gradientHandleMouseHandler);
	}

	Point toPanelPoint(MouseEvent e) {
		Insets insets = getInsets();
		// Subtracts the insets to match the translation paintComponent applies, so a click on a
		// drawn handle maps to that handle's gradient point.
		return new Point(e.getX() - insets.left, e.getY() - insets.top);
	}

	void firePaintChanged() {
		// Assumes the current paint is a GradientPaint. Only the two points change, while both
		// colors and the cyclic flag are carried over.
		GradientPaint oldPaint = (GradientPaint) paint;
		GradientPaint newPaint = new GradientPaint(
			startPoint, oldPaint.getColor1(),
			endPoint, oldPaint.getColor2(),
			oldPaint.isCyclic());
		// With a null old value the event is always delivered, even if the gradient did not
		// change.
		firePropertyChange("paint", null, newPaint);
	}

	void setPaint(Paint paint) {
		this.paint = paint;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (paint != null) {
			Insets insets = getInsets();
			g.translate(insets.left, insets.top);

			Graphics2D g2d = (Graphics2D) g;
			Paint oldPaint = g2d.getPaint();
			g2d.setPaint(paint);
			g2d.fillRect(0, 0, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
			// Restores the previous paint so that later painting on this Graphics is not filled
			// with the gradient.
			g2d.setPaint(oldPaint);

			if (paint instanceof GradientPaint) {
				GradientPaint gradientPaint = (GradientPaint) paint;
				int startX = (int) gradientPaint.getPoint1().getX();
				int startY = (int) gradientPaint.getPoint1().getY();
				int endX = (int) gradientPaint.getPoint2().getX();
				int endY = (int) gradientPaint.getPoint2().getY();

				// XOR mode keeps the line visible over any gradient colors.
				g.setXORMode(Color.WHITE);
				g.drawLine(startX, startY, endX, endY);
				g.setPaintMode();

				int handleSizeS = UIScaler.scale2(HANDLE_SIZE);
				// Centers each ring on its point. At a scale of 1, the size is 7 and o is 3, so a
				// handle at x=50 spans from 47 to 53.
				int o = handleSizeS / 2;
				int startX2 = startX - o, startY2 = startY - o;
				int endX2 = endX - o, endY2 = endY - o;

				RingIcon.paintRing(Color.WHITE, g, startX2, startY2, handleSizeS, handleSizeS);
				RingIcon.paintRing(Color.WHITE, g, endX2, endY2, handleSizeS, handleSizeS);
			}

			// Undoes the inset translation so that later painting with this Graphics is not
			// shifted.
			g.translate(-insets.left, -insets.top);
		}
	}

	@Override
	protected void paintChildren(Graphics g) {
		// The "(no paint)" label is painted only while there is no paint, so it disappears once a
		// paint is set.
		if (paint == null)
			super.paintChildren(g);
	}

	private void initComponents() {
		hintLabel = new JLabel();

		setBorder(new BlackColorMarker());
		setLayout(new BorderLayout());

		hintLabel.setText("(no paint)");
		hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(hintLabel, BorderLayout.CENTER);
	}
}
