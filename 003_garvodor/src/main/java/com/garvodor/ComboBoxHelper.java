package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * editable here means the items are IconItem2 value items, set by setValues. It is separate from
 * the combo box's own editable flag.
 */
class ComboBoxHelper
{
	private final JComboBox<Object> comboBox;
	private boolean editable;
	private Comparator<Object> comparator;

	// construct a helper to manage the combo box:
	// - if alignInset != null, use ComboItemRenderer with that border
	// - if alignInset == null, use WrappedCellRenderer
	ComboBoxHelper( ExtendedComboBox<Object> comboBox, Border alignInset ) {
		this.comboBox = comboBox;

		if( alignInset != null ) {
			BasicComboBoxRenderer renderer = new ComboItemRenderer( this );
			if( alignInset != null )
				renderer.setBorder( alignInset );
			comboBox.setRenderer( renderer );
		} else
			comboBox.setRenderer( new WrappedCellRenderer( this, comboBox ) );
	}

	/**
	 * Sets the value <code>obj</code> in the combo box.
	 */
	void selectValue( Object obj, PropertyEditor editor ) {
		// Maps NULL_VALUE to null and null to DEFAULT_VALUE before matching.
		final Object value = obj;

		// handle special values
		// - NULL_VALUE -> null
		// - null -> DEFAULT_VALUE
		obj = (value == FormObject.NULL_VALUE ?
			null : (value == null ?
				FormPropertyEditor.DEFAULT_VALUE : value) );

		// if the combo box holds value items then check if there is already an item
		// for the object, otherwise add a new item at the start to see the
		// current value of the property
		if( editable ) {
			int index = -1;
			final int itemCount = comboBox.getItemCount();
			for( int i = 0; i < itemCount; i++ ) {
				IconItem2 item = (IconItem2) comboBox.getItemAt( i );
				// An identical item is selected at once. Otherwise the first equal item is
				// remembered; equality uses the comparator if set, and DEFAULT_VALUE also matches
				// a null item.
				if( obj == item.value ) {
					// object found, select the item and we are done
					comboBox.setSelectedItem( item );
					return;
				}

				// check if the object matches an object in the list
				// (using the comparator if there is one);
				// DEFAULT_VALUE matches null
				if( index < 0 ) {
					if(    (comparator != null
							? comparator.compare( obj, item.value ) == 0
							: StringUtils.isEqual( obj, item.value ) )
						|| (obj == FormPropertyEditor.DEFAULT_VALUE && item.value == null)
					) {
						// remember index, we will select this item after the loop
						index = i;
					}
				}
			}

			// object in list found, select the item and we are done
			if( index >= 0 ) {
				comboBox.setSelectedIndex( index );
				return;
			}

			// object not found in list, add a new item
			final IconItem2 item = new IconItem2();
			// The label comes from the property editor, which must not be null then. Null input
			// uses NULL_VALUE's text.
			item.name = (value != null
				? editor.getAsText()
				: FormObject.NULL_VALUE.toString());
			item.value = obj;
			// Inserted at index 0 so the current value shows first; each unmatched value adds
			// another item.
			comboBox.insertItemAt( item, 0 );
			comboBox.setSelectedItem( item );
		} else {
			// string items, just select the item
			comboBox.setSelectedItem( obj );
		}
	}

	// get the currently selected value for the combo box
	Object getSelectedValue() {
		// read value of combo box
		// (the value may be a text that the user entered if the
		//  combo box is directly editable)
		Object value = (comboBox.isEditable()
			? comboBox.getEditor().getItem()
			: comboBox.getSelectedItem());

		// for items, the value of the item is the object
		return (value instanceof IconItem2)
			? ((IconItem2) value).value
			: value;
	}

	// set values for the combo box
	void setValues( Object[] values, Icon[] icons, Comparator<Object> comparator ) {
		// Items are grouped by 3: name, value, and an entry not read here. For example, 7 values
		// give 2 items and the trailing entry is ignored. icons, if given, needs one entry per
		// item.
		comboBox.setEditable( false );

		editable = true;
		this.comparator = comparator;

		// fill combo items (values are groups of 3: name, value, ...)
		final IconItem2[] items = new IconItem2[ values.length / 3 ];
		for( int i = 0, j = 0; i < items.length; i++, j += 3 ) {
			IconItem2 item = new IconItem2();
			// A null name is displayed as OPTION_THIRD.
			item.name = values[j] != null
				? (String) values[j]
				: FormValueUtils.OPTION_THIRD;
			item.icon = icons != null ? icons[i] : null;
			item.value = values[j + 1];
			items[i] = item;
		}

		// set items
		comboBox.setModel( new DefaultComboBoxModel<>( items ) );
	}

	// set text values for the combo box
	void setStrings( String[] strings ) {
		// check if the combo box is editable (first item is a marker)
		boolean editable = false;

		// The marker is compared with ==, so only the same String instance matches. When matched,
		// it is dropped and the combo box becomes user-editable.
		if( strings.length > 0 && strings[0] == "4n7dh08zhu6zsd76gf636g35f38hd786" ) {
			// remove the marker
			editable = true;
			final String[] temp = new String[strings.length - 1];
			System.arraycopy( strings, 1, temp, 0, temp.length );
			strings = temp;
		}

		// update combo properties
		comboBox.setEditable( editable );
		// Value-item mode is turned off, so selectValue selects strings directly.
		this.editable = false;

		// fill combo items, set items
		comboBox.setModel( new DefaultComboBoxModel<>( strings ) );
	}
}
