package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box with user values.
 * Has a {@link #getFallbackValue() fallback value} for display or initial selection
 * in case that the value to select does not exist in the combo box items
 * or when no item is selected.
 */
public class ItemComboBox
	extends ExtendedComboBox<LabeledValue>
{
	/**
	 * Kept alongside the model for value lookups.
	 */
	private LabeledValue[] items;
	private Object fallbackValue;

	public ItemComboBox() {
		setRenderer(new ItemComboBoxRenderer(this, this));
	}

	public LabeledValue[] getItems() {
		return items;
	}

	public void setItems(LabeledValue[] items) {
		this.items = items;
		setModel(new DefaultComboBoxModel<>(items));
	}

	/**
	 * Returns the value to use if the value to select does not exist in the combo box items
	 * or when the combo box has no selected item.
	 */
	public Object getFallbackValue() {
		return fallbackValue;
	}

	/**
	 * @param fallbackValue the value to use if the value to select does not exist in the combo box items
	 *        or when the combo box has no selected item.
	 */
	public void setFallbackValue(Object fallbackValue) {
		this.fallbackValue = fallbackValue;
	}

	/**
	 * Returns the fallback value as int, or -1 if it is <code>null</code>.
	 */
	public int getFallbackIndex() {
		// A non-Integer fallback throws ClassCastException.
		return (fallbackValue != null) ? (Integer) fallbackValue : -1;
	}

	/**
	 * Sets the fallback value to the specified int.
	 */
	public void setFallbackIndex(int fallbackIndex) {
		// The int is boxed, so the fallback becomes an Integer.
		setFallbackValue(fallbackIndex);
	}

	/*
	 * Returns the user object of the selected item.
	 * If no item is selected, then returns {@link #getFallbackValue()}.
	 */
	@Override
	public Object getSelectedValue() {
		LabeledValue selectedItem = getSelectedItem();
		return (selectedItem != null) ? selectedItem.value : fallbackValue;
	}

	/*
	 * Selects the item with the specified object as user object,
	 * or if the item does not exists, selects the item with {@link #getFallbackValue()} as user object,
	 * or if does not exists too, selects the first item.
	 */
	@Override
	public void setSelectedValue(Object v) {
		// The lookup order is requested value, then fallback, then first item. When neither value
		// matches, items must be set and non-empty, or items[0] throws.
		LabeledValue item = LabeledValue.findByValue(items, v);
		if (item == null)
			item = LabeledValue.findByValue(items, fallbackValue);
		if (item == null)
			item = items[0];
		setSelectedItem(item);
	}

	public int getChosenIndex() {
		Object value = getSelectedValue();
		// Values that are not Integers, including null, give -1.
		return (value instanceof Integer) ? (Integer) value : -1;
	}

	public void setChosenIndex(int index) {
		// Boxed to Integer and looked up through setSelectedValue.
		setSelectedValue(index);
	}
}
