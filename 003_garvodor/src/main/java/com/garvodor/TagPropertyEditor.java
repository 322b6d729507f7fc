/*
 * Property editor that offers a fixed list of tags for String values. Clearing the text stores
 * FormPropertyEditor.DEFAULT_VALUE, which ClientPropertyNode.setValue turns into null.
 */
package com.garvodor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

class TagPropertyEditor
	extends PropertyEditorSupport
	implements EditorProvider
{
	private String[] tags;

	TagPropertyEditor( String[] tags, boolean prependTag ) {
		// With prependTag the given tags follow one fixed leading entry; otherwise the caller's
		// array is kept without copying.
		if (prependTag) {
			this.tags = new String[tags.length + 1];
			this.tags[0] = "4n7dh08zhu6zsd76gf636g35f38hd786";
			System.arraycopy( tags, 0, this.tags, 1, tags.length );
		} else
			this.tags = tags;
	}

	@Override
	public PropertyEditor getEditor() {
		// Copies share the array already built, and passing false keeps the leading entry from
		// being added a second time.
		return new TagPropertyEditor( tags, false );
	}

	@Override
	public String getAsText() {
		Object o = getValue();
		return (o instanceof String) ? (String) o : "";
	}

	@Override
	public void setAsText( String text ) {
		setValue( (text != null && text.length() > 0)
			? text
			: FormPropertyEditor.DEFAULT_VALUE );
	}

	@Override
	public String[] getTags() {
		return tags;
	}
}
