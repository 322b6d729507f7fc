/*
 * Toggle item for one indexed column or row size in a table layout spec. Reading returns the
 * TableSpec size of an axis item. Writing replaces that item with a new TaggedValue holding a new
 * TableSpec, which keeps the old default alignment and takes the new size.
 */
package com.garvodor;

import com.garvodor.runtime.TableSpec;

class TableSizeColumn
	extends ValueToggleItem
{
	public TableSizeColumn( ActionContext2 adata,
			boolean columnOrRowSpec, int index, double minimumColumnWidth ) {
		super( 2, adata, columnOrRowSpec, minimumColumnWidth, true, null );

		LayoutTexts.populateHeaders(this, index);
	}

	protected Double getSize2( int axisIndex ) {
		return ((TableSpec)getAxisItem( axisIndex ).getValue()).getSize();
	}

	protected void setSize( int axisIndex, Double size ) {
		TaggedValue tv = getAxisItem( axisIndex );
		TableSpec oldValue = (TableSpec) tv.getValue();

		// The size must be non-null because it is unboxed here; the existing TableSpec is never
		// modified in place.
		setAxisItem( axisIndex, new TaggedValue( tv, new TableSpec( oldValue.getDefaultAlignment(),
				size.doubleValue() ) ) );
	}

	@Override
	protected void applyValue( int axisIndex, Object value ) {
		setSize( axisIndex, (Double) value );
	}

	@Override
	protected Object valueAt(int axisIndex) {
		return getSize2(axisIndex );
	}
}
