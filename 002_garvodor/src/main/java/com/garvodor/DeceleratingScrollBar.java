/*
 * Sets the shared owner's intensity on every scroll event and then repaints the owner's scrollbar
 * if it has one. The intensity is 40 up to a value of 4 and falls linearly toward 0 as the value
 * nears maxValue.
 */
package com.garvodor;

class DeceleratingScrollBar extends BaseScrollBar
{
	final ScrollBarDefaults owner;

	DeceleratingScrollBar(ScrollBarDefaults owner, String name, int startValue, int endValue, boolean repeat, int duration, int resolution) {
		super(name, startValue, endValue, repeat, duration, resolution);
		this.owner = owner;
	}

	@Override
	public void onScroll(float value, float maxValue, float step) {
		owner.intensity = 40;
		// reduce linearly once the value exceeds 4
		if (value > 4.0F) {
			// Example: value 7 and maxValue 10 give 40 * (1 - 3/6) = 20, and the cast to int
			// truncates any fraction.
			owner.intensity = (int)(owner.intensity * (1.0F - (value - 4.0F) / (maxValue - 4.0F)));
		}

		if (owner.scrollbar != null) {
			owner.scrollbar.repaint();
		}

	}
}
