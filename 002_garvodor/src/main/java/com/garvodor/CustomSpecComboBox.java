package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box with a leading "custom" item, which is selected
 * if a form spec matches none of the other items.
 */
class CustomSpecComboBox extends PrototypeComboBox<FormSpecItem> {
	FormSpecItem[] items;

	CustomSpecComboBox(FormSpecItem[] items) {
        // Slot 0 is the "custom" item with a null spec. The given items follow it in their
        // original order.
        this.items = new FormSpecItem[1 + items.length];
        this.items[0] = new FormSpecItem("custom", null);
        System.arraycopy(items, 0, this.items, 1, items.length);
        setModel(new DefaultComboBoxModel<FormSpecItem>(this.items));
	}

	@Override
	public void setSelectedItem(Object anObject) {
		if (anObject instanceof FormSpec) {
			FormSpecItem found = items[0];
			for (FormSpecItem item : items) {
				// Matching is by identity. A FormSpec matching no item selects the custom item,
				// and values that are not FormSpecs pass through unchanged.
				if (anObject == item.getFormSpec()) {
					found = item;
					break;
				}
			}
			anObject = found;
		}
		super.setSelectedItem(anObject);
	}

}
