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
		super( layout );
		this.owner = owner;
		// JPanel's constructor calls updateUI() before owner is set, so the border is set here too
		setBorder( owner.createBorder() );
	}

	/**
	 * Reapplies the owner's border after each look-and-feel change, because installing the UI can
	 * replace it.
	 */
	@Override
	public void updateUI() {
		super.updateUI();

		if( owner != null )
			setBorder( owner.createBorder() );
	}
}
