/*
 * Removes the selected entries that hold ComponentRef values from the shared model. The labels of
 * all other selected entries are collected; those entries stay in the list and are named in a
 * message.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

class RemoveLookAndFeelAction
	extends AbstractAction
{
	final LookAndFeelsPanel owner;

	RemoveLookAndFeelAction( LookAndFeelsPanel owner ) {
		super();
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent e ) {
		int lastSelectedIndex = owner.list.getLeadSelectionIndex();

		ArrayList<String> rejectedLafs = new ArrayList<String>();

		Object[] selected = owner.list.getSelectedValues();
		for( int i = 0, count = selected.length; i < count; i++ ) {
			LabeledValue v = (LabeledValue) selected[i];

			// remove only ComponentRef (= added LAFs), but not built-in LAFs
			if( v.value instanceof ComponentRef )
				owner.model.removeElement( v );
			else
				rejectedLafs.add( v.label );
		}

		// Example: with five entries, the last selected at index 4 and two removed, three remain
		// and min(4, 2) selects index 2, the new last entry. The selection is reset only when
		// nothing was rejected.
		if( rejectedLafs.size() == 0 )
			owner.list.setSelectedIndex( Math.min( lastSelectedIndex, owner.model.size() - 1 ) );
		else {
			// show dialog because built-in LAFs cannot be removed
			String lafs = StringUtils.join( (String[]) rejectedLafs.toArray( new String[ rejectedLafs.size() ] ), ", " );
			MessageDialog.showInfoMessage( owner,
				Messages2.getString( Messages2.REMOVE_LAF_TITLE ),
				Messages2.formatString( Messages2.CANNOT_REMOVE_BUILTIN, lafs ) );
		}
	}
}
