package com.garvodor;

import java.awt.event.ActionEvent;

//---- class EditorActionButton -------------------------------------------

/**
 * Action button of a cell editor. When pressed, notifies the value editor,
 * cancels cell editing and moves the focus back to the table.
 */
class EditorActionButton
	extends NumberedActionButton
{
	final PropertyCellEditor editor;

	EditorActionButton( PropertyCellEditor editor, int actionNo ) {
		super( actionNo );

		this.editor = editor;

		addActionListener( this::actionPerformed );
	}

	private void actionPerformed( ActionEvent e ) {
		// Only value editors that implement ActionButtonHandler are notified. Editing is cancelled
		// either way.
		if( editor.valueEditor instanceof ActionButtonHandler )
			((ActionButtonHandler)editor.valueEditor).actionButtonPressed( this );

		// The handler runs before cancelling, so it still sees the active value editor.
		editor.cancelCellEditing();
		editor.table.requestFocus();
	}
}
