/*
 * Finishes a custom editor dialog on the event queue: it commits or cancels the owning cell
 * editor, detaches the editor component from its parent and refocuses the table.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

class EditorCloseTask
	implements Runnable
{
	final boolean commit;
	final Component component;
	final CustomEditorButton owner;

	EditorCloseTask(CustomEditorButton owner, boolean commit, Component component) {
		this.owner = owner;
		this.commit = commit;
		this.component = component;
	}

	@Override
    public void run() {
		// commit holds the OK result of the dialog.
		if( commit ) {
			owner.owner.stopCellEditing();
		} else {
			// cancel editing
			owner.owner.cancelCellEditing();
		}

		// remove custom editor from its parent
		Container cc = component.getParent();
		if( cc != null )
			cc.remove( component );

		// table gets default focus
		owner.owner.table.requestFocus();
	}
}
