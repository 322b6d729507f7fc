package com.garvodor;

/**
 * The size of the gap before (edge 0: top or left) or after (edge 1: bottom or right) the
 * components on one side; empty for the default gap of the look and feel.
 */
class GapHandle
	extends GroupLayoutHandle
{
	final int edge;

	GapHandle( GroupLayoutManager manager, int axis, int edge ) {
		this( manager, axis, edge, 10, Integer.class );
	}

	GapHandle( GroupLayoutManager manager, int axis, int edge, int firstTextId, Class<?> type ) {
		// texts: top, left, bottom, right
		super( manager, axis, GroupLayoutText.NONE_BASE + firstTextId + 2 * edge + (1 - axis), type );
		this.edge = edge;
	}

	LayoutElement getGap( GroupDef group ) {
		return getEngine().getGap( group, axis, edge );
	}

	@Override
	public boolean isEditable() {
		return super.isEditable() && getGap( getGroup() ) != null;
	}

	@Override
	public Object getValue() {
		LayoutElement gap = getGap( getGroup() );
		return (gap != null && gap.getPreferredSize() >= 0) ? gap.getPreferredSize() : null;
	}

	@Override
	void setValue( GroupDef group, Object value ) {
		LayoutElement gap = getGap( group );
		if( gap != null )
			gap.setPreferredSize( (value instanceof Integer && (Integer) value >= 0) ? (Integer) value : -1 );
	}
}
