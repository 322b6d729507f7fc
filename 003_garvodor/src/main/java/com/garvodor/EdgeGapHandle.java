package com.garvodor;

/**
 * Whether the gap before (edge 0) or after (edge 1) the components on one side grows with the
 * container.
 */
class EdgeGapHandle
	extends GapHandle
{
	EdgeGapHandle( GroupLayoutManager manager, int axis, int edge ) {
		super( manager, axis, edge, 15, Boolean.class );
	}

	@Override
	public Object getValue() {
		LayoutElement gap = getGap( getGroup() );
		return gap != null && gap.getMaxSize() == 32767;
	}

	@Override
	void setValue( GroupDef group, Object value ) {
		LayoutElement gap = getGap( group );
		if( gap == null )
			return;
		boolean resizable = Boolean.TRUE.equals( value );
		gap.setMinSize( resizable ? 0 : -1 );
		gap.setMaxSize( resizable ? 32767 : -1 );
	}
}
