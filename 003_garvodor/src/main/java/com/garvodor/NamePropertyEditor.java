package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Editor for the name property; validates a changed name before setting it.
 */
class NamePropertyEditor
	extends BaseEditor
	implements EditorProvider
{
	final NameProperty owner;

	NamePropertyEditor( NameProperty owner ) {
		this.owner = owner;
	}

	@Override
	public PropertyEditor getEditor() {
		return new NamePropertyEditor( owner );
	}

	@Override
	public void setAsText( String text ) {
		String orig = getAsText();
		// Only a changed name is validated. If the check throws, setValue is skipped and the
		// editor keeps its old value.
		if( !text.equals( orig ) )
			owner.model.getNameValidator().checkName( text, owner.isTopLevel() );
		setValue( text );
	}
}
