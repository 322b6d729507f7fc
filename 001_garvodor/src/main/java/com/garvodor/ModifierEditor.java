/*
 * Edits a Java access modifier held as java.lang.reflect.Modifier int flags, offering five fixed
 * choices and a custom editor panel; a value that is not an Integer is treated as private.
 */
package com.garvodor;

import java.awt.Component;
import java.lang.reflect.Modifier;

/**
 * Property editor for java.lang.reflect.Modifier.
 * Supports public, default, protected, protected abstract and private.
 * The default value is private.
 *
 */
public class ModifierEditor
	extends PropertyEditorBase
{
	@Override
    public String getJavaInitializationString() {
		return getAsText();
	}

	int getModifierFlags() {
		Object value = getValue();
		// Null or non-Integer values fall back to Modifier.PRIVATE, so getAsText returns
		// "private".
		return value instanceof Integer ? (Integer) value : Modifier.PRIVATE;
	}

	@Override
    public String getAsText() {
		return Modifier.toString( getModifierFlags() );
	}

	@Override
    public Object[] getObjectValues() {
		// Entries come in groups of three: label, flag value, then a third entry; "default" maps
		// to 0, for which getAsText returns an empty string.
		return new Object[] {
			"public",                             Modifier.PUBLIC,                             "???",
			"default",                            0,                                           "???",
			"protected",                          Modifier.PROTECTED,                          "???",
			"protected abstract",                 Modifier.PROTECTED | Modifier.ABSTRACT,      "???",
			"private",                            Modifier.PRIVATE,                            "???"
		};
	}

	@Override
    public boolean supportsCustomEditor() {
		return true;
	}

	@Override
    public Component getCustomEditor() {
		return new CustomEditorPanel( this );
	}
}
