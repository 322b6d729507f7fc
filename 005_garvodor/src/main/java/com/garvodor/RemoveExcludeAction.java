/*
 * Removes every selected exclude entry, going from the highest index down so removals don't shift
 * the indices still pending, then selects the old lead index, capped at the last remaining entry.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ACTION: Remove selected excluded properties of externalizing settings.
 * <p>
 * INVOCATION: {@link LocalizationPreferences#removeAction}
 */
class RemoveExcludeAction extends AbstractAction {
	@SuppressWarnings("hiding")
	final LocalizationPreferences owner;

	RemoveExcludeAction( LocalizationPreferences owner ) {
		this.owner = owner;
	}

    @Override
	public void actionPerformed( ActionEvent e ) {
		int oldSelectedIndex = owner.excludeList.getLeadSelectionIndex();
		int[] selectedIndices = owner.excludeList.getSelectedIndices();
		for( int i = selectedIndices.length - 1; i >= 0; i-- )
			owner.keyListModel.remove( selectedIndices[i] );

		// Example: removing entries 3 and 4 of five with lead 4 selects min(4, 2), which is 2.
		owner.excludeList.setSelectedIndex( Math.min( oldSelectedIndex, owner.keyListModel.size() - 1 ) );
	}
}
