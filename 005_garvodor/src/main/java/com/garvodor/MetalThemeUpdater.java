package com.garvodor;

import java.beans.PropertyChangeEvent;

import javax.swing.LookAndFeel;
import javax.swing.plaf.metal.MetalLookAndFeel;

final class MetalThemeUpdater
	implements LafPropertyListener
{

	/**
	 * Being a LafPropertyListener, this stays registered during temporary switches, so themes keep
	 * being recorded.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// save the current theme whenever a Metal look and feel is set
		if ("lookAndFeel".equals(e.getPropertyName())) {
			LookAndFeel laf = (LookAndFeel) e.getNewValue();
			if (laf instanceof MetalLookAndFeel) {
				LookAndFeelManager.saveTheme(laf, LookAndFeelManager.getCurrentMetalTheme());
			}
		}
	}

}
