package com.garvodor;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * LayerNames that tints a highlighted cell rectangle within its bounds.
 */
public class SelectionOverlay extends NoopDelegate
{
	private static final Color HIGHLIGHT_COLOR = new Color(148, 185, 237);

	private Highlight highlight;

	public SelectionOverlay(int dashCount) {
		super(dashCount);
	}

	/**
	 * Update the overlay's bounds and highlight position.
	 *
	 * @param targetBounds  bounds of the overlay
	 * @param highlightRect highlighted cell rectangle in the same coordinates;
	 *                      null = no cell highlighted
	 */
	public void updateHighlight(Rectangle targetBounds, Rectangle highlightRect) {
		setBounds(targetBounds);

		// A highlight rectangle equal to the target bounds is handled like null, so it hides the
		// tint.
		if (highlightRect != null && !highlightRect.equals(targetBounds)) {
			showHighlight();
			// translate the highlight to overlay-local coordinates
			getShape().setBounds(
				highlightRect.x - targetBounds.x,
				highlightRect.y - targetBounds.y,
				highlightRect.width,
				highlightRect.height);
		} else {
			hideHighlight();
		}
	}

	/**
	 * The highlight is created lazily and resized to the whole overlay on every call. It is added
	 * as a child only while it has no parent.
	 */
	private void showHighlight() {
		if (highlight == null)
			highlight = new Highlight(HIGHLIGHT_COLOR);
		highlight.setBounds(0, 0, getWidth(), getHeight());
		if (highlight.getParent() == null)
			addChild(highlight);
	}

	private void hideHighlight() {
		if (highlight == null)
			return;
		removeChild(highlight);
		// Clearing the reference makes the next showHighlight build a fresh Highlight.
		highlight = null;
	}
}
