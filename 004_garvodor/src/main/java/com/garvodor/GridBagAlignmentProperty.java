/*
 * Reads and writes the default alignment of a column or row spec by index. A change replaces the
 * stored entry with a new GridBagSpec instead of modifying the old one.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

/**
 * Property for the default alignment of grid bag column or row specifications.
 */
class GridBagAlignmentProperty
	extends SpecProperty
{
	public GridBagAlignmentProperty( final DesignComponent target, final boolean enabled, final int alignment, final int orientation ) {
		super( 2, target, enabled, orientation, true, null );
		PropertyResources.apply( this, alignment );
	}

	protected Integer getAlignmentAt( final int i ) {
		final SpecEntry entry = getEntry( i );
		final GridBagSpec gbSpec = ( GridBagSpec )entry.getSpec();
		return gbSpec.getDefaultAlignment();
	}

	protected void setAlignmentAt( final int i, final Integer value ) {
		final SpecEntry entry = getEntry( i );
		final GridBagSpec gbSpec = ( GridBagSpec )entry.getSpec();

		// Minimum size and resize weight are copied from the old spec, so only the alignment
		// changes. A null value fails at intValue.
		setEntry( i, new SpecEntry( entry, new GridBagSpec( value.intValue(), gbSpec.getMinimumSize(), gbSpec.getResizeWeight() ) ) );
	}

	@Override
	protected void applyValue( final int i, final Object value ) {
		setAlignmentAt( i, ( Integer )value );
	}

	@Override
	protected Object readValue( final int i ) {
		return getAlignmentAt( i );
	}
}
