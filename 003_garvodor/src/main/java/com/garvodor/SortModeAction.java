/*
 * Sets one grouping mode for the owning panel's property table. The three instances behave as a
 * radio group: refreshSelection marks only the one whose mode matches the model.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class SortModeAction
	extends BaseAction
{
	final FormPropertiesPanel owner;

	private final SortMode mode;

	SortModeAction( FormPropertiesPanel owner, SortMode mode ) {
		super(2);
		this.owner=owner;
		this.mode=mode;

		switch( mode ) {
			case CATEGORY:
				Messages4.configure(this, 5120);
				break;
			case ALPHABETIC:
				Messages4.configure(this, 5632);
				break;
			case DEFINING_TYPE:
				Messages4.configure(this, 5376);
				break;
		}
	}

	void refreshSelection() {
		setSelected( ((PropertyTableModel)owner.table.getModel()).getGroupingType() == mode );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// stop editing (to ignore new entered value)
		owner.table.stopCellEditing();

		// make action selected
		if( !isSelected() )
			setSelected( true );
		else
			firePropertyChange( "selected", Boolean.FALSE, Boolean.TRUE );

		// set sort mode
		((PropertyTableModel)owner.table.getModel()).setGroupingType( mode );

		// Refreshing all three sort actions deselects whichever mode was active before.
		owner.updateSortActions();
	}
}
