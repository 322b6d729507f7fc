/*
 * Combo box of SpecItem entries that can optionally start with a "custom" entry. setItems rebuilds
 * the model and tries to keep a custom selection. selectSpec selects the entry holding a given
 * FormSpec, and falls back to the custom entry when allowed.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class FormSpecComboBox
	extends TypedComboBox<SpecItem>
{
	private boolean allowCustom;

	public FormSpecComboBox() {
        super();
        setRenderer(new SpecItemRenderer(this));
    }

    void setItems( SpecItem[] items, boolean allowCustom )
	{
		this.allowCustom = allowCustom;

		DefaultComboBoxModel<SpecItem> model = new DefaultComboBoxModel<>( items );
		// DefaultComboBoxModel selects its first element when built from an array. This clears
		// that selection so only a deliberate selection remains.
		model.setSelectedItem( null );

		// preserve selection
		Object selectedItem = getSelectedItem();
		// Only a CustomSpecItem selection is carried over. It is matched by custom spec id first,
		// then by spec identity.
		if( selectedItem instanceof CustomSpecItem ) {
			SpecItem selectedSpecItem = (SpecItem) selectedItem;
			int index = indexOf( model, selectedSpecItem.getSpec(), selectedSpecItem.getCustomSpec() );
			// The index is computed before the custom entry is inserted, so it still matches the
			// position in items.
			if( index >= 0 )
				model.setSelectedItem( items[index] );
		}

		if( allowCustom )
			model.insertElementAt( new SpecItem( "custom", null ), 0 );

		setModel( model );
	}

	FormSpec getSelectedSpec() {
        SpecItem selectedSpecItem = getSelectedItem();
        return (selectedSpecItem != null) ? selectedSpecItem.getSpec() : null;
    }

    void selectSpec( FormSpec spec )
	{
		int index = indexOf( getModel(), spec, null );
		// An unknown spec falls back to the custom entry. Without a custom entry the index stays
		// -1, which clears the selection.
		if( index < 0 && allowCustom )
			index = 0;
		setSelectedIndex( index );
	}

	private static int indexOf( ComboBoxModel<SpecItem> model, FormSpec spec, String customSpec )
	{
		int size = model.getSize();

		// try to select item with same custom spec
		if( customSpec != null ) {
			for( int i = 0; i < size; i++ ) {
				SpecItem specItem = model.getElementAt( i );
                // Id comparison goes through safeEquals, which accepts null ids.
                if( StringUtils.safeEquals( specItem.id, customSpec ) )
                    return i;
            }
		}

		// try to select default item with same spec
		for( int i = 0; i < size; i++ ) {
			SpecItem specItem = model.getElementAt( i );
			// Specs are compared by reference, not with equals.
			if( specItem.value == spec )
				return i;
		}

		return -1;
	}
}
