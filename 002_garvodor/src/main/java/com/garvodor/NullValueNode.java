package com.garvodor;

/**
 * A row without value in the properties table: a title (e.g. the header of a type inside the
 * read-only group), styled, that spans both columns.
 */
class NullValueNode
	extends SimpleProperty
{
	private final BindingExpression title;

	NullValueNode( String name, String displayName, BindingExpression title ) {
		super( name, displayName, null );
		this.title = title;
	}

	@Override
	public BindingExpression getEditorSettings() {
		return title;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue( Object value ) {
	}
}
