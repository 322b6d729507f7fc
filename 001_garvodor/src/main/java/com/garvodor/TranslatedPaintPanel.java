package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class TranslatedPaintPanel
	extends FeedbackState
{
	final SelectionFeedback owner;

	TranslatedPaintPanel(SelectionFeedback owner) {
		this.owner = owner;
		Rectangle rect = owner.getLayoutInfo().getBounds(owner.getArea());
		// add 1 to size for border on very right and bottom side
		rect.width++;
		rect.height++;
		setFeedbackBounds(rect);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(PreferencesProvider.getFeedbackColor());

		// paint in the owner's coordinate system
		int offX = getX();
		int offY = getY();
		// The painter draws in the owner's coordinates, so this panel's origin is shifted away.
		// The finally block restores it even if painting throws.
		g.translate(-offX, -offY);
		try {
			owner.designer.painter.paintFeedback((Graphics2D)g);
		} finally {
			g.translate(offX, offY);
		}
	}
}
