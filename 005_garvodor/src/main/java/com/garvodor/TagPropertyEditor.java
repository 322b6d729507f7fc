/*
 * Offers a fixed set of string tags as choices. A nullable editor puts one extra constant tag in
 * front of the given ones.
 */
package com.garvodor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

class TagPropertyEditor
	extends PropertyEditorSupport
	implements EditorProvider
{
	private String[] tags;

	TagPropertyEditor( String[] tags, boolean nullable ) {
		if( nullable ) {
			this.tags = new String[ tags.length + 1 ];
			this.tags[0] = "4n7dh08zhu6zsd76gf636g35f38hd786";
			System.arraycopy( tags, 0, this.tags, 1, tags.length );
		} else
			this.tags = tags;
	}

	public PropertyEditor getEditor() {
		// Passing false keeps the copy from adding the extra tag a second time.
		return new TagPropertyEditor( tags, false );
	}

	public String getAsText() {
		Object value = getValue();

		return value instanceof String
			? (String)value
			: "";
	}

	public void setAsText( String text ) {
		// Null or empty text becomes NULL_VALUE, which ClientPropertyNode.setValue turns into
		// null.
		setValue( text != null && text.length() > 0
			? text
			: ExtendedPropertyEditor.NULL_VALUE );
	}

	public String[] getTags() {
		return tags;
	}
}
