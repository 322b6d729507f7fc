package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;

/**
 * Action to edit a FormSpec (form layout column/row).
 */
class EditSpecAction
	extends AbstractSpecAction
{
	/**
	 * Create the action.
	 *
	 * @param container the ContainerHandler
	 * @param columns true for column specs, false for row specs
	 */
	public EditSpecAction( ContainerHandler container, boolean columns ) {
		super( container, columns );

		ResourceStrings.addButtons( this, columns ? 1280 : 1536 );

		// Enabled only when exactly one column or row is selected.
		setEnabled( getIndices().length == 1 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormLayoutDesigner designer = (FormLayoutDesigner) container;
		int[] indices = getIndices();
		// Checked again here because the selection can change after the action is built.
		if( indices.length != 1 )
			return; // ignore

		ColumnRowSpecEditor dialog = new ColumnRowSpecEditor( NodeFactory.unwrapContainer( designer.getView() ), designer.formModel, true );
		editSpec( dialog, indices[0] );

		// set navigator
		dialog.setNavigator( new SpecNavigator( this, dialog ) );

		// show dialog
		dialog.showDialog();
	}

	/**
	 * Update the ColumnRowSpecEditor with specified index
	 */
	void editSpec( ColumnRowSpecEditor dialog, int index ) {
		ComponentItem cell = getItemAt( index );
		FormSpec spec = (FormSpec) cell.getValue();
		dialog.setIndex( index );
		if( primary )
			dialog.setColumnSpec( (ColumnSpec) spec );
		else
			dialog.setRowSpec( (RowSpec) spec );
		// Fills the dialog with the spec and group of the cell at that index.
		dialog.setGroupId( FormLayoutDesigner.groupIndexOf( cell ) );
	}

	/**
	 * Apply the ColumnRowSpecEditor to selected items.
	 *
	 * @return true on success
	 */
	boolean applySpec( ColumnRowSpecEditor dialog, boolean doConfirm ) {
		FormLayoutDesigner designer = (FormLayoutDesigner) container;

		int index = dialog.getIndex();
		ComponentItem oldCell = getItemAt( index );

		int id = dialog.getGroupId();
		// A group id of 0 or less means the cell has no group.
		Integer groupId = (id > 0) ? id : null;

		ComponentItem newCell;
		if( primary ) {
			ColumnSpec spec = dialog.getColumnSpec();
			newCell = new ComponentItem( spec, designer.canGroupColumn( spec ), groupId );
		} else {
			RowSpec spec = dialog.getRowSpec();
			newCell = new ComponentItem( spec, designer.canGroupRow( spec ), groupId );
		}

		// Returning true lets navigation go on without storing anything.
		if( dialog.isSameSpec( oldCell, newCell ) )
			return true; // there are no changes

		if( doConfirm ) {
			// ask whether to apply changes
			int answer = Dialogs.showYesNoCancel( dialog, "Apply Properties", "Properties has been modified. Apply changes?" ); // NOI18N
			// Answer 4 goes on without applying the changes. Answer 1 returns false, which stops
			// navigation in SpecNavigator.
			if( answer == 4 )
				return true;

			if( answer == 1 )
				return false;
		}

		// can edit?
		if( !designer.getDesigner().getDesigner().canModify() )
			return false;

		// apply changes
		setItemAt( index, newCell );
		return true;
	}
}
