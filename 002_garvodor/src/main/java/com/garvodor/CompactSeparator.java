package com.garvodor;

import javax.swing.JSeparator;
import javax.swing.plaf.basic.BasicSeparatorUI;

/**
 * A {@link JSeparator} that uses {@link BasicSeparatorUI} with the Aqua look-and-feel
 * and has no border with the GTK look-and-feel.
 *
 * @see JSeparator
 */

public class CompactSeparator
	extends JSeparator
{
	public CompactSeparator() {
	}

	public CompactSeparator(int p_orientation) {
		super(p_orientation);
	}

	/**
	 * Runs again on every look-and-feel switch. Under Aqua the default UI is bypassed. Under GTK
	 * the border is cleared only after super.updateUI has installed its defaults.
	 */
	@Override
	public void updateUI() {
		if (SwingHelper.isAqua()) {
			setUI(new BasicSeparatorUI());
		}
		else {
			super.updateUI();

			if (SwingHelper.isGtk()) {
				setBorder(null);
			}
		}
	}
}
