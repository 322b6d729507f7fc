package com.garvodor;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.LC;

/**
 * Layout property editing the LC grid gaps: a BoundSize[] of the horizontal and the vertical gap,
 * or null when neither is set.
 */
class GapEditor
	extends LayoutProperty
{
	GapEditor() {
		super( "gap", "gap", BoundSize[].class, null, null, null );
	}

	@Override
	protected void writeValue( Object lc, Object newValue ) {
		BoundSize[] gaps = (BoundSize[]) newValue;
		((LC) lc).setGridGapX( (gaps != null) ? gaps[0] : null );
		((LC) lc).setGridGapY( (gaps != null) ? gaps[1] : null );
	}

	@Override
	protected Object readValue( Object lc, Object container ) {
		BoundSize gapX = ((LC) lc).getGridGapX();
		BoundSize gapY = ((LC) lc).getGridGapY();
		return (gapX == null && gapY == null) ? null : new BoundSize[] { gapX, gapY };
	}
}
