/*
 * A combo box of FormSpecItem entries that maps between a FormSpec and the selected entry. It can
 * optionally be led by a "custom" entry that has no spec. setItems rebuilds the model while
 * carrying the previous selection over. findIndex matches entries by name first and then by
 * identity of the spec.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Form spec edit combo box.
 */
public class FormSpecComboBox
	extends ExtendedComboBox
{
	private boolean customAllowed;

	public FormSpecComboBox() {
		setRenderer(new FormSpecCellRenderer(this));
	}

	void setItems(FormSpecItem[] items, boolean customAllowed) {
		this.customAllowed = customAllowed;

		// create model
		DefaultComboBoxModel<FormSpecItem> model = new DefaultComboBoxModel<>(items);
		// Clears the selection that DefaultComboBoxModel gives its first element, so nothing is
		// selected if the old item is not found.
		model.setSelectedItem(null);

		// find selected item in new model
		Object selectedItem = getSelectedItem();
		if (selectedItem instanceof LabeledValue) {
			FormSpecItem oldItem = (FormSpecItem) selectedItem;
			// Searches the new model by the old item's spec and name.
			int index = findIndex(model, oldItem.getFormSpec(), oldItem.getName());
			// The custom entry is not inserted yet, so a model index equals its position in items.
			if (index >= 0)
				model.setSelectedItem(items[index]);
		}

		// insert 'custom' item at top
		if (customAllowed) {
			FormSpecItem customItem = new FormSpecItem("custom", null);
			// Inserted after the lookup; inserting earlier would shift the indexes used above.
			model.insertElementAt(customItem, 0);
		}

		setModel(model);
	}

	FormSpec getSelectedFormSpec() {
		FormSpecItem item = (FormSpecItem) getSelectedItem();
		// The custom entry also yields null, since it carries no spec.
		return (item != null)
				? item.getFormSpec()
				: null;
	}

	void setSelectedFormSpec(FormSpec formSpec) {
		int index = findIndex(getModel(), formSpec, null);
		// An unmatched spec selects the custom entry at index 0 when allowed; otherwise -1 clears
		// the selection.
		if (index < 0 && customAllowed)
			index = 0;
		setSelectedIndex(index);
	}

	private static int findIndex(ComboBoxModel model, FormSpec formSpec, String formSpecName) {
		int size = model.getSize();

		// first try by name (if available)
		if (formSpecName != null) {
			for (int i = 0; i < size; i++) {
				String name2 = ((FormSpecItem)model.getElementAt( i )).name;
				if (StringUtils.areEqual(name2, formSpecName))
					return i;
			}
		}

		// finally try by value
		for (int i = 0; i < size; i++) {
			// Compares by identity, so an equal but distinct FormSpec instance does not match.
			if ( ((FormSpecItem)model.getElementAt( i )).value == formSpec )
				return i;
		}

		return -1;
	}
}
