/*
 * Reads and writes the preferred size of a group's element on one axis as an Integer property
 * value. A missing group or a negative stored size reads as null.
 */
package com.garvodor;

/**
 * The size of the components on one side: a number, or empty for the default size.
 */
class SizeHandle
	extends GroupLayoutHandle
{
	SizeHandle( GroupLayoutManager manager, int axis ) {
		super( manager, axis, GroupLayoutText.NONE_BASE + 5 + axis, Integer.class );
	}

	@Override
	public Object getValue() {
		GroupDef group = getGroup();
		int size = (group != null) ? group.getElement( axis ).getPreferredSize() : -1;
		return (size >= 0) ? size : null;
	}

	@Override
	void setValue( GroupDef group, Object value ) {
		LayoutElement element = group.getElement( axis );
		// Only a non-negative Integer counts as an explicit size; null, a negative number or any
		// other type clears it.
		boolean explicit = value instanceof Integer && (Integer) value >= 0;
		boolean resizable = getEngine().isResizable( group, axis );
		element.setMinSize( explicit ? -2 : -1 );
		element.setPreferredSize( explicit ? (Integer) value : -1 );
		// For example, 120 on a non-resizable group sets min -2, preferred 120 and max -2, while
		// on a resizable group max becomes 32767.
		element.setMaxSize( resizable ? 32767 : explicit ? -2 : -1 );
	}
}
