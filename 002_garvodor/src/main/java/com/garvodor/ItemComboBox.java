package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box that displays items ({@link LabeledValue}) using {@link ItemComboBoxRenderer}.
 */
public class ItemComboBox
	extends ExtendedComboBox<LabeledValue>
{
	private LabeledValue[] items;
	private Object defaultValue;

	public ItemComboBox() {
		setRenderer( new ItemComboBoxRenderer( this, this ) );
	}

	public LabeledValue[] getItems() {
		return items;
	}

	public void setItems( LabeledValue[] items ) {
		this.items = items;
		setModel( new DefaultComboBoxModel<>( items ) );
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue( Object value ) {
		this.defaultValue = value;
	}

	public int getDefaultInt() {
		return (defaultValue != null) ? (int) defaultValue : -1;
	}

	public void setDefaultInt( int value ) {
		setDefaultValue( value );
	}

	@Override
	public Object getValue() {
		// return value of selected item
		LabeledValue selectedItem = getSelectedItem();
		return (selectedItem != null) ? selectedItem.value : defaultValue;
	}

	@Override
	public void setValue( Object value ) {
		// select item that has the given value
		LabeledValue item = LabeledValue.findByValue( items, value );

		// if item not found, select default item
		if( item == null )
			item = LabeledValue.findByValue( items, defaultValue );

		// still not found? --> fallback to first item
		if( item == null )
			item = items[0];

		setSelectedItem( item );
	}

	public int getValueAsInt() {
		Object value = getValue();
		return (value instanceof Integer) ? (int) value : -1;
	}

	public void setValueAsInt( int value ) {
		setValue( value );
	}
}
