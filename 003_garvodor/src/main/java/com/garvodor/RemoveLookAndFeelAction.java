/*
 * Works through the panel's current selection, removing user-added entries from the list model and
 * gathering the labels of all other entries. The selection is restored only when no entry was
 * refused; otherwise one error lists every refused label, and the removable entries are already
 * gone by then.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * Removes the selected entries that are ComponentRef items. All other items count as built-in
 * and cannot be removed.
 */
class RemoveLookAndFeelAction
	extends AbstractAction
{
	final LookAndFeelsPanel owner;

	RemoveLookAndFeelAction( LookAndFeelsPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int selIndex = owner.lookAndFeelList.getLeadSelectionIndex();
		ArrayList<String> builtInNames = new ArrayList<>();
		for( LabeledValue selItem : owner.lookAndFeelList.getSelectedValuesList() ) {
			if( selItem.value instanceof ComponentRef )
				owner.listModel.removeElement( selItem );
			else
				builtInNames.add( selItem.label );
		}

		// Example: with five entries, lead index 4 and two entries removed, the selection moves to
		// min(4, 2) = 2, the new last entry.
		if( builtInNames.size() == 0 )
			owner.lookAndFeelList.setSelectedIndex( Math.min( selIndex, owner.listModel.size() - 1 ) );
		else {
			String builtInNamesText = StringUtils.join( builtInNames.toArray( new String[builtInNames.size()] ), ", " );
			Dialogs.showError( owner, Messages2.getString( Messages2.REMOVE_LAF_TITLE ),
					Messages2.formatString( Messages2.CANNOT_REMOVE_BUILTIN, builtInNamesText ) );
		}
	}
}
