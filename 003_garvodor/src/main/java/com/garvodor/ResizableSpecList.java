/*
 * Toggle action that marks the selected FormLayout columns or rows as resizable or fixed; a spec
 * counts as resizable when its resize weight is non-zero.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Specialization of PropertyToggleAction to toggle the "resizable" state of rows/columns.
 */
class ResizableSpecList
	extends PropertyToggleAction
{
	public ResizableSpecList( ContainerHandler container, boolean isColumn ) {
		super( 1, container, isColumn, true, false, null );

		GridBagSupport.applyStyle( this, isColumn ? 6400 : 6656 );
	}

	/**
	 * Get resizable state.
	 */
	protected Boolean isResizable( int index ) {
		FormSpec spec = (FormSpec) getItemAt( index ).getValue();
		return spec.getResizeWeight() != 0;
	}

	protected void setResizable( int index, Boolean resizable ) {
		boolean newResizable = isSelected();

		ComponentItem cell = getItemAt( index );
		FormSpec spec = (FormSpec) cell.getValue();
		double weight = spec.getResizeWeight();

		// Returns when the spec already matches the action's selected state, so an unchanged spec
		// is not replaced.
		if( (!newResizable && weight == 0) || (newResizable && weight != 0) )
			return; // ignore

		FormSpec newSpec;
		// The new spec keeps alignment and size and gets weight 1 or 0: a weight of 0.5 turned off
		// becomes 0, and turning it on again gives 1, not 0.5.
		if( primary )
			newSpec = new ColumnSpec( spec.getDefaultAlignment(), spec.getSize(), newResizable ? 1 : 0 );
		else
			newSpec = new RowSpec( spec.getDefaultAlignment(), spec.getSize(), newResizable ? 1 : 0 );
		setItemAt( index, new ComponentItem( cell, newSpec ) );
	}

	@Override
	protected void setValueAt( int segment, Object value ) {
		setResizable( segment, (Boolean) value );
	}

	@Override
	protected Object getValueAt( int segment ) {
		return isResizable( segment );
	}
}
