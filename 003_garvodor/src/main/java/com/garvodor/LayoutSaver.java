package com.garvodor;

import com.garvodor.model.FormLayoutManager;

/**
 * The options panel of a layout manager, shown when a layout is chosen for a new form or
 * container: it stores the chosen options into the new layout manager.
 */
public interface LayoutSaver
{
	/**
	 * Stores the options into the layout manager; fillDefaults also stores options that equal
	 * their defaults.
	 */
	void save( FormLayoutManager layoutManager, boolean fillDefaults );
}
