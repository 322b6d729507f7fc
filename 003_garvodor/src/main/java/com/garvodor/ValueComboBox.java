package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box whose items are given as triples (name, value, third entry).
 * The names are shown in the combo box; {@link #getSelectedValue()} returns
 * the value that belongs to the selected name.
 *
 * When the combo box is editable, {@link #getSelectedValue()} returns the entered/edited
 * item. If the entered/edited item matches a name, the associated value is returned.
 */
public class ValueComboBox
	extends ExtendedComboBox<String>
{
	/**
	 * Flat array of triples: name at i, value at i+1. The third entry is not read by this class.
	 */
	private Object[] valuePairs;

	public void setItems( Object[] valuePairs )
	{
		this.valuePairs = valuePairs;

		// Length must be a multiple of 3; e.g. 6 entries give 2 names.
		String[] items = new String[ valuePairs.length / 3 ];
		for( int i = 0, j = 0; i < valuePairs.length; i+=3, j++ )
		{
			items[j] = (String) valuePairs[i];
		}
		setModel( new DefaultComboBoxModel<String>( items ) );
	}

	public Object getSelectedValue()
	{
		if( isEditable() )
		{
			Object item = getSelectedItem();
			if( item == null )
				return null;

			for( int i = 0; i < valuePairs.length; i += 3 )
			{
				if( item.equals( valuePairs[i] ) )
				{
					Object value = valuePairs[i + 1];
					return value;
				}
			}
			// Text that matches no name is returned as typed.
			return item;
		}
		else
		{
			int index = getSelectedIndex();
			if( index < 0 )
				return null;

			// Maps a row index to its value slot: index 2 reads valuePairs[7].
			Object value = valuePairs[index * 3 + 1];
			return value;
		}
	}

	/**
	 * value must not be null. An unknown value is shown as text when editable; otherwise the
	 * selection is cleared.
	 */
	public void setSelectedValue( Object value )
	{
		for( int i = 0; i < valuePairs.length; i += 3 )
		{
			if( value.equals( valuePairs[i + 1] ) )
			{
				setSelectedIndex( i / 3 );
				return;
			}
		}

		if( isEditable() )
			setSelectedItem( value );
		else
			setSelectedIndex( -1 );
	}

	public int getSelectedIntValue()
	{
		Object value = getSelectedValue();
		// -1 for no selection or a value that is not an Integer.
		return (value instanceof Integer) ? ((Integer) value).intValue() : -1;
	}

	public void setSelectedIntValue( int value )
	{
		setSelectedValue( Integer.valueOf( value ) );
	}
}
