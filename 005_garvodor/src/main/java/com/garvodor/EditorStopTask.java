/*
 * Stops editing with committing set, so the owner skips parsing and returns the editor's value.
 */
package com.garvodor;

class EditorStopTask
	implements Runnable
{
	final CellEditorContext owner;

	EditorStopTask( CellEditorContext owner ) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.committing = true;
		owner.stopCellEditing();
	}
}
