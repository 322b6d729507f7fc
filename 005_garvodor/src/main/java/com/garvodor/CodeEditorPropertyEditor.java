/*
 * Property editor for code-snippet properties: it holds a string value, treats blank text as the
 * default value, and supplies CodeEditorPanel as its custom editor.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

public class CodeEditorPropertyEditor
	extends BaseEditor
	implements EditorProvider
{
	private static final String SIZE_KEY = "codeditor.size";

	final PropertyDescriptor propertyDescriptor;

	public CodeEditorPropertyEditor( PropertyDescriptor propertyDescriptor ) {
		this.propertyDescriptor = propertyDescriptor;
	}

	//---- interface PropertyEditor -----------------------------------------

	@Override
	public PropertyEditor getEditor() {
		// Returns a fresh editor that shares only the property descriptor with this one.
		return new CodeEditorPropertyEditor( propertyDescriptor );
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		// Non-string values, including null, read as empty text.
		return (value instanceof String) ? (String) value : "";
	}

	@Override
	public void setAsText( String text ) {
		// Null, empty or whitespace-only text, such as "  \n", stores
		// FormPropertyEditor.DEFAULT_VALUE instead of the string.
		setValue( (text != null) && (text.trim().length() > 0) ? text : FormPropertyEditor.DEFAULT_VALUE );
	}

	@Override
	public boolean isReadOnly() {
		String text = getAsText();
		// Returns true only for text without any line break. For example, "a();" is read-only but
		// "a();\nb();" is not.
		return (text.indexOf( '\n' ) < 0) && (text.indexOf( '\r' ) < 0);
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new CodeEditorPanel( this );
	}
}
