/*
 * Refreshes the ScrollBarContainer on every scrollbar adjustment, so its display follows the
 * scroll position.
 */
package com.garvodor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollbarListener implements AdjustmentListener {
	final ScrollBarContainer panel;

	ScrollbarListener(ScrollBarContainer panel) {
		this.panel = panel;
	}

	@Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        panel.refresh();
    }
}
