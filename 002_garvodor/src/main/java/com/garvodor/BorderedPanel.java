package com.garvodor;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Special JPanel for {@link PropertiesPanel} that overrides
 * <code>updateUI()</code> to keep border.
 */
class BorderedPanel
	extends JPanel
{
	final PropertiesPanel owner;

	BorderedPanel( PropertiesPanel owner, LayoutManager layout ) {
		// owner must be set before super() because JPanel's constructor calls updateUI()
		this.owner = owner;
		super( layout );
	}

	/**
	 * Reapplies the owner's border after each look-and-feel change, because installing the UI can
	 * replace it.
	 */
	@Override
	public void updateUI() {
		super.updateUI();

		setBorder( owner.createBorder() );
	}
}
