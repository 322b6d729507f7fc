/*
 * Table model for a list of JGoodies FormSpec rows, built on GridBagPanelModel. valueAt and
 * applyValue go through getFormSpec and setFormSpec, which unwrap and rewrap each row's
 * TaggedValue.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

class FormSpecListModel
	extends GridBagPanelModel
{
	public FormSpecListModel( ActionContext2 container, boolean staticPlugin, String customTypeName, FormSpec defaultFormSpec ) {
		super( 2, container, staticPlugin, defaultFormSpec, true, null );

		String s = TextUtils.toDisplayName( customTypeName );
		configure( s, null, null, null, null );
	}

	protected FormSpec getFormSpec( int row ) {
		return (FormSpec) getAxisItem( row ).getValue();
	}

	protected void setFormSpec( int row, FormSpec inheritablePadding ) {
		TaggedValue item = getAxisItem( row );
		// The flag comes from the owner's specChecker, so the owner must be a FormContext2. The
		// row's existing tag is carried over to the new item.
		boolean staticPlugin = ((FormContext2)owner).specChecker.matches( inheritablePadding );
		setAxisItem( row, new TaggedValue( inheritablePadding, staticPlugin, item.getTag() ) );
	}

	protected boolean isSameSpec( FormSpec formSpec1, FormSpec formSpec2 ) {
		// Compares references, so two distinct FormSpec objects with the same content count as
		// different.
		return formSpec1 == formSpec2;
	}

	@Override
	protected boolean valuesEqual( Object value1, Object value2 ) {
		return isSameSpec( (FormSpec) value1, (FormSpec) value2 );
	}

	@Override
	protected void applyValue( int rowIndex, Object value ) {
		setFormSpec( rowIndex, (FormSpec) value );
	}

	@Override
	protected Object valueAt( int rowIndex ) {
		return getFormSpec( rowIndex );
	}
}
