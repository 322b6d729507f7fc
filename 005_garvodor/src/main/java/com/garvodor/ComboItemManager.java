/*
 * Fills a combo box either with option items that carry text, icon and value, or with plain
 * strings, and maps a cell value to the matching selection and back. setItems switches to item
 * mode and setTags to string mode, and that mode decides how setItem matches values.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyEditor;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboItemManager
{
	private final JComboBox comboBox;
	private boolean usesTags;
	private Comparator<Object> comparator;

	ComboItemManager( ComboBox comboBox, Border rendererBorder )
	{
		this.comboBox = comboBox;

		if( rendererBorder != null ) {
			BasicComboBoxRenderer renderer = new ComboItemRenderer( this );
			if( rendererBorder != null )
				renderer.setBorder( rendererBorder );
			comboBox.setRenderer( renderer );
		} else
			comboBox.setRenderer( new IconComboRenderer( this, comboBox ) );
	}

	/**
	 * Selects the item for the given value. If no item matches,
	 * a new item is inserted at the top.
	 */
	void setItem( Object item, PropertyEditor editor )
	{
		Object value = item;
		// NULL_VALUE is matched as a real null, while a plain null is matched through
		// NULL_SENTINEL, so the two stay distinct.
		if( item == FormObject.NULL_VALUE )
			item = null;
		else if( item == null ) {
			item = ExtendedPropertyEditor.NULL_SENTINEL;
		}

		if( usesTags ) {
			// search matching item
			int freeIdx = -1;
			Object sentinel = ExtendedPropertyEditor.NULL_SENTINEL;

			int count = comboBox.getItemCount();
			for( int i = 0; i < count; i++ ) {
				NamedIconItem tag = (NamedIconItem) comboBox.getItemAt( i );
				if (item == tag.value) {
					comboBox.setSelectedItem( tag );
					return;
				}
				if( freeIdx < 0 ) {
					// remember first equal item, but keep searching for an identical one
					if( ((comparator != null) ? comparator.compare( item, tag.value ) == 0
							: StringUtils.equalValues( item, tag.value) ) ||
						(item == sentinel && tag.value == null) ) {
						freeIdx = i;
					}
				}
			}

			// With no identical item, the first equal one is chosen; equality uses the comparator
			// when set and equalValues otherwise, and the sentinel also equals a null-valued item.
			if (freeIdx >= 0) {
				comboBox.setSelectedIndex( freeIdx );
				return;
			}

			// create a new item
			NamedIconItem tag = new NamedIconItem();
			// The text is based on the unmapped input: for NULL_VALUE it is non-null and comes
			// from editor.getAsText(), and only a plain null gets the NULL_VALUE text.
			tag.text = (value != null)
				? editor.getAsText()
				: FormObject.NULL_VALUE.toString();
			tag.value = item;
			comboBox.insertItemAt( tag, 0 );
			comboBox.setSelectedItem( tag );

		} else {
			// without tags
			comboBox.setSelectedItem( item );
		}
	}

	Object getItem2() {
		// An editable box returns what was typed, not the selected item.
		Object item = comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
		return (item instanceof NamedIconItem) ? ((NamedIconItem)item).value : item;
	}

	/**
	 * Fills the editor popup with a collection of options, similar
	 * to the pre-defined strings.
	 */
	void setItems( Object[] options, Icon[] icons, Comparator<Object> comparator )
	{
		comboBox.setEditable( false );
		usesTags = true;
		this.comparator = comparator;

		// Options come as flat triples, with the label at k, the value at k+1 and the third slot
		// unread; a length of 7 gives two items and the last element is ignored. Icons are indexed
		// per item.
		NamedIconItem[] tags = new NamedIconItem[options.length / 3];
		for( int i = 0, k = 0; i < tags.length; i++, k += 3 ) {
			NamedIconItem tag = new NamedIconItem();
			tag.text = options[k] != null ? (String) options[k] : ChoiceUtils.NULL_LABEL;
			tag.icon = (icons != null) ? icons[i] : null;
			tag.value = options[k+1];
			tags[i] = tag;
		}
		comboBox.setModel(new DefaultComboBoxModel<NamedIconItem>(tags));
	}

	void setTags( String[] values ) {
		// a leading marker string makes the combo box editable; it is removed here
		boolean editable = false;
		// The marker is compared by reference, so only that same constant instance matches.
		if( values.length > 0 && values[0] == "4n7dh08zhu6zsd76gf636g35f38hd786" ) {
			editable = true;
			String[] strings = new String[ values.length - 1 ];
			System.arraycopy( values, 1, strings, 0, strings.length );
			values = strings;
		}

		comboBox.setEditable( editable );
		// String mode makes setItem select the raw value without matching.
		usesTags = false;

		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(values);
		comboBox.setModel( model );
	}
}
