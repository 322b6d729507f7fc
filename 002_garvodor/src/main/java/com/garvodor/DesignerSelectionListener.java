/*
 * Bundles the property panel's listeners in one object. It shows a context menu for property table
 * rows, turns batches of form changes into either a selection rebuild or a row reread, reloads on
 * some property and value events, and applies the filter text. Every handler works on the owner's
 * shared table, formModel, selectables and filterField. A form change batch first drops the cell
 * editor, then decides what to refresh, then always ends with refreshSelection.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listeners for the {@link PropertiesPanel}
 */
class DesignerSelectionListener extends MouseAdapter implements ValueListener, FormChangesListener, PropertyChangeListener, ChangeListener, ListSelectionListener {
	final PropertiesPanel owner;

	DesignerSelectionListener(PropertiesPanel propertiesPanel) {
		this.owner = propertiesPanel;
	}

	//---- interface MouseListener ----------------------------------------

	@Override
	public void mousePressed(MouseEvent e) {
		showPopupMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopupMenu(e);
	}

	/**
	 * Both press and release call this because Swing platforms differ in which of the two events
	 * reports isPopupTrigger().
	 */
	private void showPopupMenu(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;

		ActionGroup group = new ActionGroup();
		Point p = e.getPoint();
		int row = owner.table.rowAtPoint(p);

		// select row
		if(row >= 0) {
			// Right-clicking an unselected row replaces the selection with that row. Clicking
			// inside an existing multi-selection keeps it, so the actions apply to every selected
			// row.
			if(!owner.table.isRowSelected(row))
				owner.table.setRowSelectionInterval(row, row);

			PropertyTableModel model = (PropertyTableModel)owner.table.getModel();
			BindingHandle prop = model.getItem(row);

			// create property editor actions
			int[] rows = owner.table.getSelectedRows();
			BindingHandle[] props = model.getItems(rows);
			// The clicked row's handle creates the actions, but it receives all selected handles.
			ActionGroup propGroup = prop.createActions(props);
			if (propGroup != null) {
				// set target property table and properties
				for (Action action : propGroup.getFlattenedActions()) {
					// Before the menu shows, each BaseAction2 in the flattened group is bound to
					// the form model and table and given the selected rows. Other action types
					// pass through untouched.
					if (action instanceof BaseAction2) {
						BaseAction2 a = (BaseAction2) action;
						a.bind(owner.formModel, owner.table);
						a.update(model, rows, props);
					}
				}
				group.addAction(propGroup);
			}

			// create expand/collapse action depending on row type
			int rowType = model.getRowType(row);
			// Only row types 1 and 2 get a ViewToggleAction, with true and false respectively.
			if(rowType == 1)
				group.addAction(new ViewToggleAction(owner, true, row));
			else if(rowType == 2)
				group.addAction(new ViewToggleAction(owner, false, row));
		}

		// A click outside any row (row -1) leaves the group empty, so no menu appears.
		if (group.getActionCount() > 0)
			DesignerApp.getContext().getMenuFactory().createPopupMenu(group)
				.show(owner.table, p.x, p.y);
	}

	//---- interface FormChangesListener -

	@Override
	public void onChanges2(FormChangeEvent[] edits) {
		// Any in-progress cell edit is discarded before the rows may be rebuilt below.
		owner.table.removeEditor();

		boolean contentUpdate = false;
		boolean paramUpdate = false;
		// With no ComponentHandler3 service, only the change-type switch sets the flags.
		ComponentHandler3 handler = owner.formModel.getRuntime().getService(ComponentHandler3.class);

		for(FormChangeEvent edit : edits) {
			if (handler != null)
				switch (handler.getModeFor(edit)) {
					case 1:
						paramUpdate = true;
						break;
					case 2:
						contentUpdate = true;
						break;
				}

			switch(edit.getChangeType()) {
				case 5:
					contentUpdate = true;
					break;

				// Type 23 may set paramUpdate here and then falls through into the same selection
				// checks as types 6, 19 and 20.
				case 23:
					if(owner.affectsSelection(edit.getComponent()))
						paramUpdate = true;
					// fall through
				case 6:
				case 19:
				case 20:
					if(owner.isSelected(edit.getComponent()))
						paramUpdate = true;
					else if("$buttonGroup".equals(edit.getPropertyName()))
						contentUpdate = true;
					else if("$setComponentNames".equals(edit.getPropertyName()))
						paramUpdate = true;
					break;

				case 10:
					if(owner.isSelected(edit.getComponent()))
						contentUpdate = true;
					else
						paramUpdate = true;
					break;

				case 11:
					if(owner.isSelected(edit.getComponent()))
						contentUpdate = true;
					else
						paramUpdate = true;
					break;

				case 21:
					if(owner.isSelected(edit.getComponent()))
						paramUpdate = true;
					break;

				case 22:
					if(owner.isSelected(edit.getContainer()) || owner.containsSelected(edit.getContainer()))
						paramUpdate = true;
					break;

				case 30:
				case 31:
					if(owner.isSelected(edit.getComponent()))
						contentUpdate = true;
					break;

				case 32:
					if(owner.isSelected(edit.getComponent()))
						paramUpdate = true;
					break;

				case 40:
				case 41:
				case 42:
				case 43:
				case 44:
					contentUpdate = true;
					break;

				case 45:
					paramUpdate = true;
					break;
			}
		}

		// contentUpdate wins over paramUpdate. Rebuilding the selectables rereads everything,
		// while paramUpdate only rereads the existing rows.
		if(contentUpdate) {
			// update selectables
			ArrayList<FormSelectable> validSelectables = new ArrayList<FormSelectable>();
			if(owner.selectables != null) {
				for(FormSelectable selectable : owner.selectables) {
					// Keeps a component only while getModel() is non-null, and a binding group
					// only while its root exists and has a model. Other selectables are dropped.
					if((selectable instanceof FormComponent && ((FormComponent)selectable).getModel() != null)
						|| (selectable instanceof FormBindingGroup &&
						((FormBindingGroup)selectable).getRoot() != null &&
						((FormBindingGroup)selectable).getRoot().getModel() != null))
						validSelectables.add(selectable);
				}
			}
			owner.setSelectables(validSelectables.toArray(new FormSelectable[validSelectables.size()]));
		} else if(paramUpdate) {
			// just update (re-read) property rows
			((PropertyTableModel)owner.table.getModel()).updateRows();
		}

		// Runs after every batch, even when neither flag was set.
		owner.refreshSelection();
	}

	//---- interface PropertyChangeListener -

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		switch (e.getPropertyName()) {
			case "selection": //NON-NLS
				owner.setSelectables((FormSelectable[])e.getNewValue());
				break;

			case "i18nMessagesChanged": //NON-NLS
				((PropertyTableModel)owner.table.getModel()).updateRows();
				break;

			// Passing the current selectables back in forces the properties to be reread under the
			// new settings.
			case "lookAndFeel": //NON-NLS
			case "beanInfoSearchPath": //NON-NLS
			case "editorSearchPath": //NON-NLS
				// reload selection
				if(owner.selectables != null)
					owner.setSelectables(owner.selectables);
				break;

			case "modelClientPropertyChanged": //NON-NLS
				// just update property rows
				((PropertyTableModel)owner.table.getModel()).updateRows();
				break;
		}
	}

	//---- interface ValueListener -

	@Override
	public void valueChanged2(ValueEvent e) {
		Object source = e.getSource();
		// A null value or one of the four listed sources rereads the rows. The toolkit loop below
		// runs in every case.
		if (e.value == null
			|| source == JavaCodeGeneratorSettings.SETTINGS_KEY
			|| source == ResourceKeys.RESOURCES_KEY
			|| source == BindingSettings.classKey
			|| source == PreferenceKeys.PREFERENCES_KEY) {
			// just update property rows
			((PropertyTableModel) owner.table.getModel()).updateRows();
		}

		// The first toolkit whose handler supports the source triggers the reload, and break
		// ensures it happens at most once.
		for (BeanRuntime runtime : ToolkitRegistry.getToolkits()) {
			ComponentHandler3 handler = runtime.getService(ComponentHandler3.class);
			if (handler != null && handler.isSupported(source)) {

				if (owner.selectables != null)
					owner.setSelectables(owner.selectables);
				break;
			}
		}
	}

	//---- interface ListSelectionListener ----

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events of a drag selection are skipped; only the final one refreshes.
		if(e.getValueIsAdjusting())
			return;

		owner.refreshSelection();
	}

	//---- interface ChangeListener ----

	@Override
	public void stateChanged(ChangeEvent e) {
		// The active edit is stopped before the filter changes which rows exist.
		owner.table.stopEditing();

		PropertyTableModel model = (PropertyTableModel)owner.table.getModel();
		model.setFilterText(owner.filterField.getText());
		owner.updateEmptyMessage();

		PreferencesUtils.putStringOrRemove(AppContext.getPreferences(), "properties.filterstring", model.getFilterText(), ""); //NON-NLS
	}
}
