/*
 * Toggle action that sets one grouping mode on a properties table and keeps its selected state in
 * line with the table model's current mode.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class SortModeMenuItem
	extends SharedAction
{
	final PropertiesPanel owner;
	private final SortMode sortMode;

	SortModeMenuItem( PropertiesPanel owner, SortMode sortMode ) {
		super( 2 );

		this.owner = owner;
		this.sortMode = sortMode;

		// Each mode takes its text from a different MessageTable entry; any other mode leaves the
		// text unset.
		switch( sortMode ) {
			case CATEGORY: MessageTable.applyActionText( this, 0x1400 ); break;
			case DEFINING_TYPE: MessageTable.applyActionText( this, 0x1500 ); break;
			case ALPHABETIC: MessageTable.applyActionText( this, 0x1600 ); break;
		}
	}

	void syncSelected() {
		PropertyTableModel tableModel = (PropertyTableModel) owner.table.getModel();
		setSelected( tableModel.getGroupingType() == sortMode );
	}

	@Override public void actionPerformed( ActionEvent e ) {
		// Ends any active cell edit before the table is regrouped.
		owner.table.stopEditing();

		// If the item is already selected, a selected change event is fired anyway, so listeners
		// still react to the click.
		if( !isSelected() )
			setSelected( true );
		else {
			// already selected: notify listeners again
			firePropertyChange( "selected", Boolean.FALSE, Boolean.TRUE );
		}

		PropertyTableModel tableModel = (PropertyTableModel) owner.table.getModel();
		tableModel.setGroupingType( sortMode );

		owner.updateActions();
	}
}
