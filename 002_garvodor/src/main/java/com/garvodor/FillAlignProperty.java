/*
 * MigLayout row or column property that shows one value per row/column constraint: either the
 * Boolean fill state or an alignment. Reads and writes go through indexed items holding
 * DimConstraint values, and each write replaces the item with a modified copy.
 */
package com.garvodor;

import net.miginfocom.layout.DimConstraint;
import net.miginfocom.layout.UnitValue;

// MigLayout column/row fill/alignment property
class FillAlignProperty
	extends ValueToggleItem<Object>
{
	FillAlignProperty( ActionContext2 source, boolean column, int indexInAxis, Object defaultValue )
	{
		super( 2, source, column, defaultValue, true, null );

		LayoutPositions.fillPositionNames( this, indexInAxis );
	}

	@Override
	protected Object valueAt( int rcIndex )
	{
		// When fill is set or this property's value is TRUE, the fill flag is shown; otherwise it
		// shows the effective alignment for the axis.
		DimConstraint rc = (DimConstraint) getItem( rcIndex ).getValue();
		return (rc.isFill() || getValue() == Boolean.TRUE)
			? rc.isFill()
			: rc.getAlignOrDefault( columnAxis );
	}

	@Override
	protected void applyValue( int rcIndex, Object value )
	{
		TaggedValue taggedValue = getItem( rcIndex );
		DimConstraint oldValue = (DimConstraint) taggedValue.getValue();
		// Works on a copy so the old TaggedValue's constraint is left unchanged; the new one
		// replaces it through setItem().
		DimConstraint newValue = ConstraintFactory.copy( oldValue );

		if( value == Boolean.TRUE ) {
			newValue.setFill( true );
			newValue.setAlign( null );
		} else  {
			// An alignment that is the very instance a fresh DimConstraint reports as its default
			// is stored as null.
			newValue.setAlign( (value != new DimConstraint().getAlignOrDefault( columnAxis ))
				? (UnitValue) value : null );
			newValue.setFill( false );
		}

		setItem( rcIndex, new TaggedValue( taggedValue, newValue ) );
	}
}
