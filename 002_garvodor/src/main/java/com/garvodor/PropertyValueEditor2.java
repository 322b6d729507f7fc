/*
 * A minimal DesignPropertyEditor that only holds one Object. Text is read back through toString,
 * with null staying null. Painting and reset do nothing.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;

public class PropertyValueEditor2 implements DesignPropertyEditor {
	private Object value;

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String getAsText() {
		return value != null ? value.toString() : null;
	}

	@Override
	public void setAsText(String value) {
		// The string is stored as is, with no parsing, so getValue then returns a String.
		setValue(value);
	}

	@Override
	public Font getEditorFont() {
		return null;
	}

	@Override
	public int pickIndex(int x, Point pos) {
		return 2;
	}

	@Override
	public boolean isPaintable() {
		return true;
	}

	@Override
	public void paintValue() {

	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public Component getCustomEditor() {
		return null;
	}

	@Override
	public void reset() {

	}
}
