package com.garvodor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor that passes the edited text to the tree model
 * and shows an error if the model rejects it.
 */
class ValidatingCellEditor
	extends DefaultCellEditor
{
	ValidatingCellEditor( final NodeTreeCellEditor nodeEditor, final JTextField textEditor ) {
		super( textEditor );
		editor = nodeEditor;
	}

	@Override
	public boolean stopCellEditing() {
		// The rename runs before editing stops. If the model rejects the name, the error is shown
		// and returning false keeps the editor open with the text.
		String newName = (String) getCellEditorValue();

		try {
			((ComponentTreeModel) editor.owner.tree.getModel()).setNodeName(
				editor.editedNode, newName );
		} catch( IllegalArgumentException ex ) {
			// show error dialog
			Dialogs.showError( editor.owner,
				MessageTable.getString( 9222 ),
				ex.getMessage() );

			// keep editing
			return false;
		}

		return super.stopCellEditing();
	}

	final NodeTreeCellEditor editor;
}
