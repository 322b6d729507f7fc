package com.garvodor;

/**
 * Whether the components grow with their container on one side.
 */
class SpringHandle
	extends GroupLayoutHandle
{
	SpringHandle( GroupLayoutManager manager, int axis ) {
		super( manager, axis, GroupLayoutText.NONE_BASE + 7 + axis, Boolean.class );
	}

	@Override
	public Object getValue() {
		return getEngine().isResizable( getGroup(), axis );
	}

	@Override
	void setValue( GroupDef group, Object value ) {
		getEngine().setResizable( group, axis, Boolean.TRUE.equals( value ) );
	}
}
