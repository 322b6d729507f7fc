/*
 * Name editor for an ObjectNode; getEditor hands out a fresh editor for the same node on each
 * call.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Property editor for names of <code>FormComponent</code>s. Catches change
 * of component name.
 */
class NamePropertyEditor
	extends BaseEditor
	implements EditorProvider
{
	final ObjectNode owner;

	NamePropertyEditor( ObjectNode owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public PropertyEditor getEditor() {
		return new NamePropertyEditor( owner );
	}

	@Override
	public void setAsText( String text ) {
		String oldText  = getAsText();
		String newText = text;

		// A changed text goes to PreferenceAccess first, and setValue runs either way; text must
		// not be null.
		if( !newText.equals( oldText ) )
			PreferenceAccess.setPreference( owner.rootModel, newText, owner.isRootChild() );

		setValue( text );
	}
}
