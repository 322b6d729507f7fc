package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box of spec items with a leading "custom" item.
 * Selecting a spec selects its item, or "custom" if no item matches.
 */
class SpecComboBox2
	extends DesignerComboBox<SpecItem>
{
	SpecItem[] items;

	SpecComboBox2( SpecItem[] specItems ) {
		this.items = new SpecItem[specItems.length + 1];
		// Item 0 has a null spec and is the fallback for unmatched specs.
		items[0] = new SpecItem( "custom", null );
		System.arraycopy( specItems, 0, items, 1, specItems.length );

		setModel( new DefaultComboBoxModel<>( items ) );
	}

	@Override
	public void setSelectedItem( Object item ) {
		if( item instanceof FormSpec ) {
			// if setting to spec, find item for it
			SpecItem found = items[0];
			for( SpecItem i : items ) {
				// Matching is by identity, so an equal but distinct spec selects "custom".
				if( item == i.spec ) {
					found = i;
					break;
				}
			}
			item = found;
		}

		super.setSelectedItem( item );
	}
}
