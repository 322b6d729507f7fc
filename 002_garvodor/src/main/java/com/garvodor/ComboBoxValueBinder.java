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
 * Binds a value to a combo box, which shows either plain names or named items.
 */
class ComboBoxValueBinder {
	private final JComboBox<Object> comboBox;
	private boolean itemMode;
	private Comparator<Object> comparator;

	ComboBoxValueBinder( ExtendedComboBox<Object> comboBox, Border itemBorder ) {
		this.comboBox = comboBox;
		if( itemBorder != null ) {
			BasicComboBoxRenderer renderer = new BorderedComboRenderer( this );
			if( itemBorder != null )
				renderer.setBorder( itemBorder );
			comboBox.setRenderer( renderer );
		} else
			comboBox.setRenderer( new WrappedListCellRenderer( this, comboBox ) );
	}

	void setValue( Object value, PropertyEditor editor ) {
		Object origValue = value;
		// Swaps the markers: NULL_VALUE becomes a real null, and null becomes NO_VALUE.
		if( value == FormObject.NULL_VALUE )
			value = null;
		else if( value == null )
			value = HelpProvider.NO_VALUE;

		if( itemMode ) {
			// Try to find the identical value in the existing items, and remember
			// the first item with an equal value.
			int partialIndex = -1;
			int count = comboBox.getItemCount();
			for( int i = 0; i < count; i++ ) {
				NamedNode item = (NamedNode) comboBox.getItemAt( i );
				// An identical item wins over an earlier item that is only equal.
				if( value == item.value ) {
					// Matched a value that exactly equals an item value.  Select it.
					comboBox.setSelectedItem( item );
					return;
				}
				// Equality uses the comparator when one is set. NO_VALUE also matches an item
				// whose value is null.
				if( partialIndex < 0 &&
					(((comparator != null)
						? comparator.compare( value, item.value ) == 0
						: StringUtils2.safeEquals( value, item.value )) ||
					(value == HelpProvider.NO_VALUE && item.value == null)) )
					partialIndex = i;
			}

			if( partialIndex >= 0 ) {
				// Matched an equal value.  Select it.
				comboBox.setSelectedIndex( partialIndex );
				return;
			}

			// An unmatched value becomes a new first item. editor must be non-null unless
			// origValue is null.
			NamedNode item = new NamedNode();
			item.name = (origValue != null)
				? editor.getAsText()
				: FormObject.NULL_VALUE.toString();
			item.value = value;
			comboBox.insertItemAt( item, 0 );
			comboBox.setSelectedItem( item );
		} else
			comboBox.setSelectedItem( value );
	}

	Object getValue() {
		Object value = comboBox.isEditable()
			? comboBox.getEditor().getItem()
			: comboBox.getSelectedItem();
		// NamedNode items are unwrapped to their value; an editable box returns the editor's raw
		// item.
		return (value instanceof NamedNode) ? ((NamedNode) value).value : value;
	}

	/**
	 * Switches the combo box to item mode.  Each group of three entries in the item array
	 * yields one item from its first (name) and second (value) entry.
	 *
	 * @param items the item sequence to set
	 * @param icons an optional icon list matching the items by index, or null for none
	 * @param comp the comparator to use for equality checks, or null to use equals()
	 */
	void setItems( Object[] items, Icon[] icons, Comparator<Object> comp ) {
		comboBox.setEditable( false );
		itemMode = true;
		comparator = comp;

		// Trailing entries beyond a full group of three are ignored, and the third entry of each
		// group is unused. For example, 7 entries give 2 items from indices 0/1 and 3/4. icons
		// needs at least items.length / 3 entries.
		NamedNode[] nodes = new NamedNode[items.length / 3];
		for( int i = 0, j = 0; i < nodes.length; i++, j += 3 ) {
			NamedNode item = new NamedNode();
			item.name = (items[j] != null) ? ((String) items[j]) : ChoiceUtils.NULL_LABEL;
			item.icon = (icons != null) ? icons[i] : null;
			item.value = items[j + 1];
			nodes[i] = item;
		}
		comboBox.setModel( new DefaultComboBoxModel<Object>( nodes ) );
	}

	/**
	 * Sets the combo box to display all the names in the specified array.  If the first
	 * name is the editable marker, the combo box becomes editable and the marker is dropped.
	 *
	 * @param itemNames the array of item names to set
	 */
	void setItemNames( String[] itemNames ) {
		boolean editable = false;
		// Compared by reference, so only that same constant instance marks the box editable; an
		// equal string built at run time does not.
		if( (itemNames.length > 0) && itemNames[0] == "4n7dh08zhu6zsd76gf636g35f38hd786" ) {
			editable = true;
			String[] itemNames2 = new String[itemNames.length - 1];
			System.arraycopy( itemNames, 1, itemNames2, 0, itemNames2.length );
			itemNames = itemNames2;
		}

		comboBox.setEditable( editable );
		itemMode = false;
		comboBox.setModel( new DefaultComboBoxModel<Object>( itemNames ) );
	}
}
