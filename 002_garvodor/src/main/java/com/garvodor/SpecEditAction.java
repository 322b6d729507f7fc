/*
 * Action that opens a ColumnRowSpecEditor for exactly one selected column or row. It loads that
 * spec, its index and its group id into the dialog, and installs a SpecEditCallback as the
 * navigator. commitDialogSpec reads the dialog back into a new TaggedValue and stores it with
 * setAxisItem, unless nothing changed, the user declines, or ChangeGuard refuses the edit.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;

//---- class SpecEditAction -----------------------------------------------

class SpecEditAction
	extends GridAxisModel
{
	public SpecEditAction( ActionContext2 actionContext, boolean columnAxis ) {
		super( actionContext, columnAxis );

		GridLayoutStrings.setLabels( this, columnAxis ? 1280 : 1536 );

		// Enabled state is computed once here, from the selection at construction; actionPerformed
		// checks the count again before opening the dialog.
		setEnabled( getAxisIndices().length == 1 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		FormContext2 formContext = (FormContext2) owner;

		final int[] axisIndices = getAxisIndices();
		if( axisIndices.length != 1 )
			return;

		// create dialog
		ColumnRowSpecEditor dialog = new ColumnRowSpecEditor(
			formContext.getContainer(), formContext.specs, true );
		initDialogSpec( dialog, axisIndices[0] );
		dialog.setNavigator( new SpecEditCallback( this, dialog ) );
		dialog.showDialog();
	}

	void initDialogSpec( ColumnRowSpecEditor dialog, int index ) {
		TaggedValue spec = getAxisItem( index );
		FormSpec formSpec = (FormSpec) spec.getValue();

		dialog.setIndex( index );
		if( columnAxis )
			dialog.setColumnSpec( (ColumnSpec) formSpec );
		else
			dialog.setRowSpec( (RowSpec) formSpec );

		dialog.setGroupId( FormContext2.getGroupId( spec ) );
	}

	boolean commitDialogSpec( ColumnRowSpecEditor dialog, boolean confirm ) {
		FormContext2 formContext = (FormContext2) owner;

		int axisIndex = dialog.getIndex();
		TaggedValue oldSpec = getAxisItem( axisIndex );
		// A group id of 0 or less is stored as a null tag, so 0 means no group.
		int id = dialog.getGroupId();

		TaggedValue newSpec;
		if( columnAxis ) {
			ColumnSpec columnSpec = dialog.getColumnSpec();
			newSpec = new TaggedValue( columnSpec,
				formContext.formatColumnSpec( columnSpec ), (id > 0) ? id : null );
		} else {
			RowSpec rowSpec = dialog.getRowSpec();
			newSpec = new TaggedValue( rowSpec,
				formContext.formatRowSpec( rowSpec ), (id > 0) ? id : null );
		}

		// An unchanged spec counts as success without prompting or writing anything.
		if( dialog.isSameSpec( oldSpec, newSpec ) )
			return true;

		if( confirm ) {
			// A result of 4 returns true without applying, 1 returns false, and any other result
			// goes on to apply the change.
			int result = Dialogs.showYesNoCancel( dialog,
				"Apply Properties", "Properties has been modified. Apply changes?" );
			if( result == 4 )
				return true;
			if( result == 1 )
				return false;
		}

		// If the form is not editable, the old spec stays and false is returned.
		if( !ChangeGuard.checkEditable() )
			return false;

		setAxisItem( axisIndex, newSpec );
		return true;
	}
}
