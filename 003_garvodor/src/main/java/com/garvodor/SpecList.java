package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

/**
 * Specialization of PropertyToggleAction to choose the FormSpec of columns and rows.
 */
class SpecList
	extends PropertyToggleAction
{
	public SpecList( ContainerHandler container, boolean isColumn, String segments, FormSpec initialLayout ) {
		super( 2, container, isColumn, initialLayout, true, null );

		String[] labels = StringUtils.split( segments );
		// Labels are the split segments string; the other item arrays are null.
		configure( String.join( " ", labels ), null, null, null, null );
	}

	/**
	 * Get FormSpec (ColumnSpec or RowSpec).
	 */
	protected FormSpec getSpec( int index ) {
		return (FormSpec) getItemAt( index ).getValue();
	}

	/**
	 * Set a new FormSpec (ColumnSpec or RowSpec).
	 */
	protected void setSpec( int index, FormSpec newSpec ) {
		ComponentItem cell = getItemAt( index );
		// The gap flag is recomputed from the new spec, and the group id is kept.
		boolean gap = ((FormLayoutDesigner)container).specCoder.isRetained( newSpec );
		setItemAt( index, new ComponentItem( newSpec, gap, cell.getExtra() ) );
	}

	/**
	 * Return if the two FormSpecs are equal.
	 */
	protected boolean sameSpec( FormSpec spec1, FormSpec spec2 ) {
		// Compares by identity, so equal but distinct spec instances count as different.
		return spec1 == spec2;
	}

	@Override
	protected boolean isSameValue( Object value1, Object value2 ) {
		return sameSpec( (FormSpec) value1, (FormSpec) value2 );
	}

	@Override
	protected void setValueAt( int index, Object value ) {
		setSpec( index, (FormSpec) value );
	}

	@Override
	protected Object getValueAt( int index ) {
		return getSpec( index );
	}
}
