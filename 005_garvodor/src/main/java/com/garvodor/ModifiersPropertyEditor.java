/*
 * Property editor for an Integer modifier set: the display text and the Java initialization string
 * both come from Modifier.toString, a value that is not an Integer counts as private, and
 * ModifiersChooserDialog is the custom editor.
 */
package com.garvodor;

import java.awt.Component;
import java.lang.reflect.Modifier;

public class ModifiersPropertyEditor
	extends BaseEditor
{
	@Override
	public String getJavaInitializationString() {
		return getAsText();
	}

	final int getModifiersValue() {
		Object value = getValue();
		return (value instanceof Integer)
			? ((Integer)value).intValue()
			: Modifier.PRIVATE;
	}

	@Override
	public String getAsText() {
		return Modifier.toString( getModifiersValue() );
	}

	@Override
	public Object[] getValues() {
		// A flat list of five entries, each laid out as a label, its int value and a third text
		// item.
		return new Object[] {
			"public", Modifier.PUBLIC, "???",
			"default", 0, "???",
			"protected", Modifier.PROTECTED, "???",
			"protected abstract", Modifier.PROTECTED | 0x400, "???",
			"private", Modifier.PRIVATE, "???"
		};
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new ModifiersChooserDialog( this );
	}
}
