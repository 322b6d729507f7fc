/*
 * Sets the panel's thumbSize to 40 up to value 4, then shrinks it linearly to 0 at value equal to
 * total, and repaints the scrollbar if present.
 */
package com.garvodor;

class ThumbSizer extends Animator {
	final ScrollBarContainer panel;

	ThumbSizer(ScrollBarContainer panel, String name, int priority,
			int frames, boolean looping, int duration, int delay) {
		super(name, priority, frames, looping, duration, delay);
		this.panel = panel;
	}

	@Override
	public void update(float value, float total, float max) {
		panel.thumbSize = 40;
		// E.g. total 14, value 9: 40 × (1 − 5/10) = 20.
		if (value > 4)
			panel.thumbSize *= 1 - ((value - 4) / (total - 4));

		if (panel.scrollbar != null)
			panel.scrollbar.repaint();
	}
}
