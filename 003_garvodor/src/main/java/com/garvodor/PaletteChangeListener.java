package com.garvodor;

import java.util.EventListener;

/**
 * Listener on changes on a palette category.
 * 
 */
public interface PaletteChangeListener extends EventListener {

	/**
	 * Called on the firing thread for each category, bean and item change, with the
	 * last-registered listener first.
	 */
	void paletteChanged(PaletteEvent evt);
}
