package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box that displays items ({@link ComponentListItem}) using {@link ItemRenderer}.
 */
public class ItemComboBox
	extends ExtendedComboBox<ComponentListItem>
{
	private ComponentListItem[] items;
	private Object defaultValue;

	public ItemComboBox() {
		setRenderer( new ItemRenderer( this, this ) );
	}

	public ComponentListItem[] getItems() {
		return items;
	}

	public void setItems( ComponentListItem[] items ) {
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
		ComponentListItem selectedItem = getSelectedItem();
		return (selectedItem != null) ? selectedItem.value : defaultValue;
	}

	@Override
	public void setValue( Object value ) {
		// select item that has the given value
		ComponentListItem item = ComponentListItem.findByValue( items, value );

		// if item not found, select default item
		if( item == null )
			item = ComponentListItem.findByValue( items, defaultValue );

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
