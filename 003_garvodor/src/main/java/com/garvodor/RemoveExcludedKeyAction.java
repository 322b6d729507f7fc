package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for RemoveButton in localization preference panel.
 */
class RemoveExcludedKeyAction
	extends AbstractAction
{
	final LocalizationPreferences owner;

	RemoveExcludedKeyAction(LocalizationPreferences localizationPreferences) {
		owner = localizationPreferences;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int selectedIndex = owner.excludeList.getLeadSelectionIndex();
		int[] indices = owner.excludeList.getSelectedIndices();
		// Removes from the highest index down, so earlier removals do not shift the indices still
		// to be removed.
		for( int i = indices.length - 1; i >= 0; i-- )
			owner.keyListModel.remove( indices[i] );

		// Reselects at the old lead index, clamped to the new last row. Example: lead 4 with two
		// of five rows removed selects row 2.
		owner.excludeList.setSelectedIndex( Math.min( selectedIndex, owner.keyListModel.size() - 1 ) );
	}
}
