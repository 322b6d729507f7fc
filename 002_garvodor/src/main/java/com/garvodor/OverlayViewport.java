/*
 * Viewport that can paint a FormNode's text, with its highlight ranges, when its view has zero
 * width or height, for example to show a message in an empty list. Table views get the table
 * background colour. The repaint logic only matters when an overlay is set, because the overlay
 * appears and disappears as the view size crosses zero.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;

public class OverlayViewport extends JViewport {
	private FormNode overlay;

	public OverlayViewport() {
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if (getView() instanceof JTable)
			setBackground(UIManager.getColor("Table.background"));
	}

	public FormNode getOverlay() {
		return overlay;
	}

	public void setOverlay(FormNode overlay) {
		// Setting the same overlay again skips the repaint.
		if (this.overlay == overlay)
			return;

		this.overlay = overlay;
		repaint();
	}

	@Override
	public void setView(Component view) {
		super.setView(view);

		if (view instanceof JTable) {
			setBackground(view.getBackground());
		}
	}

	@Override
	public void setViewSize(Dimension newSize) {
		if (overlay != null) {
			Dimension oldSize = getViewSize();

			// The old size is read before the change so the test below can see a crossing between
			// zero and non-zero size.
			super.setViewSize(newSize);

			// if switching from zero to non-zero or non-zero to zero, then force a repaint
			if (oldSize.width == 0 || oldSize.height == 0 || newSize.width == 0 || newSize.height == 0)
				repaint();
		} else
			super.setViewSize(newSize);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (overlay != null) {
			Dimension viewSize = getViewSize();
			// The overlay is drawn at the top-left corner only while the view is empty; otherwise
			// the view hides it.
			if (viewSize.width == 0 || viewSize.height == 0) {
				StyledTextPainter.paintText(this, g, overlay.toString(), 0, 0,
						overlay.getHighlightRanges(), false);
			}
		}
	}

	public static void showMessage(JScrollPane scrollPane, String message) {
		setScrollOverlay(scrollPane, new FormNode(message, 0, -1, Colors.MESSAGE));
	}

	public static void setScrollOverlay(JScrollPane scrollPane, FormNode overlay) {
		JViewport viewport = scrollPane.getViewport();
		// Scroll panes whose viewport is not an OverlayViewport are left unchanged.
		if (viewport instanceof OverlayViewport)
			((OverlayViewport) viewport).setOverlay(overlay);
	}
}
