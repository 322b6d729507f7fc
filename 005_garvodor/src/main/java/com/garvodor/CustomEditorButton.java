package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

class CustomEditorButton
	extends EllipsisButton
	implements ActionListener
{
	final PropertyCellEditor owner;

	CustomEditorButton( PropertyCellEditor owner, int height )
	{
		super( height );
		this.owner = owner;
		addActionListener( this );
	}

	/**
	 * Commits typed text first, so the custom editor starts from the current value.
	 */
	@Override
    public void actionPerformed( ActionEvent e ) {
		// return if editor not yet created
		if( owner.propertyEditor == null )
			return;

		// check value
		if( !owner.commitEditorValue() ) {
			return;
		}

		// get custom editor (may return null)
		Component customEditor = owner.propertyEditor.getCustomEditor();
		// No custom component: the editor may act as its own action. Editing then ends without
		// taking a value.
		if( customEditor == null ) {
			// if the property editor is a ActionListener, call actionPerformed
			if( owner.propertyEditor instanceof ActionListener )
				((ActionListener)owner.propertyEditor).actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null ) );

			// stop editing
			owner.cancelCellEditing();
			return;
		}

		// If the custom editor only informs about something, we display a warning and stop editing.
		if( customEditor instanceof JLabel ) {
			MessageDialog.showWarningMessage( this, owner.currentProperty.getLabel(), customEditor );
			owner.cancelCellEditing();
			return;
		}

		// show editor in dialog
		if( owner.forceCommit ) {
			// already committing
			return;
		}
		// Set so a second click is ignored and getCellEditorValue returns the editor's value as
		// changed by the dialog.
		owner.forceCommit = true;

		// Ok button is enabled only if value can be set
		boolean ok = false;
		// Editable properties get OK/Cancel, with OK checked by ConfirmFilter. Read-only ones get
		// only OK, ok stays false, and editing is cancelled.
		if( !owner.currentProperty.isReadOnly() ) {
			ConfirmFilter confirmFilter = new ConfirmFilter( this );
			ok = MessageDialog.confirmOkCancel( this, owner.currentProperty.getLabel(), customEditor, confirmFilter );
		} else {
			MessageDialog.showDialog( this, owner.currentProperty.getLabel(), customEditor, 0,
				new String[] { MessageDialog.OK_TEXT }, 0 , 0 );
		}

		// finish editing
		EventQueue.invokeLater( new EditorCloseTask( this, ok,  customEditor ) );
	}
}
