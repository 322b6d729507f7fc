/*
 * Deletes the binding groups and bindings selected in the bindings table, then reselects rows on
 * the event queue. Groups are removed first, then bindings, each pass walking the selection from
 * last to first.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.Arrays;

@SuppressWarnings("serial")
class DeleteBindingAction
	extends BaseAction
{
	final BindingsPanel editor;

	DeleteBindingAction(final BindingsPanel outerClass) {
		editor = outerClass;

		BindingResources.applyActionText(this, 768);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(!editor.designer.isEditable()) return;

		int[] rows = editor.table.getSelectedRows();
		if(rows.length == 0) return;
		// Sorted so the row list handed on to getObjects and later to the reselection runnable is
		// ascending.
		Arrays.sort(rows);

		FormObject[] selectedObjects = editor.tableModel.getObjects(rows);

		// remove binding groups before bindings
		for(int i = selectedObjects.length - 1; i >= 0; i--) {
			FormObject o = selectedObjects[i];
			if(o instanceof FormBindingGroup) {
				FormBindingGroup group = (FormBindingGroup) o;
				group.getRoot().removeBindingGroup(group);
			}
		}

		// remove bindings
		for(int i = selectedObjects.length - 1; i >= 0; i--) {
			FormObject o = selectedObjects[i];
			if(o instanceof FormBinding) {
				FormBinding binding = (FormBinding) o;
				FormBindingGroup grp = binding.getBindingGroup();
				if(grp != null) {
					// A binding with no group, or whose group has no root, stops the whole action,
					// so later bindings stay and no reselection is queued.
					if(grp.getRoot() != null)
						grp.removeBinding(binding);
					else return; // exceptional case
				}
				else return; // exceptional case
			}
		}

		// update selection later
		RowSelectionRunnable rowSelectionRunnable = new RowSelectionRunnable(this, rows);
		EventQueue.invokeLater(rowSelectionRunnable);
	}
}
