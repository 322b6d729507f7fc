package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JPanel;

/**
 * The (empty) options panel of GroupLayout in the layout chooser: gives the new layout the
 * default groups of an empty container.
 */
@SuppressWarnings("serial")
class GroupLayoutSaver
	extends JPanel
	implements LayoutSaver
{
	@Override
	public void save( FormLayoutManager layoutManager, boolean fillDefaults ) {
		GroupLayoutManager.initDefaultProperties( layoutManager, false );
	}
}
