/*
 * Shows the component names of a ComponentArrayProperty as text: getAsText joins them with commas,
 * and getDisplayText puts one HTML-escaped name per line.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Property editor that lists the component names of a {@link ComponentArrayProperty}.
 */
class CustomListEditor
	extends BaseEditor
	implements EditorProvider
{
	final ComponentArrayProperty items;

	CustomListEditor(ComponentArrayProperty items) {
		this.items = items;
	}

	@Override
	public PropertyEditor getEditor() {
		// Each call returns a new editor over the same items.
		return new CustomListEditor(items);
	}

	@Override
	public String getAsText() {
		StringBuilder buf = new StringBuilder(50);
		int count = items.getComponentCount();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				buf.append(", "); //NON-NLS
			}
			buf.append(items.getComponentName(i));
		}
		return buf.toString();
	}

	@Override
	public void setAsText(String text) {
		// Text input is never accepted; every call throws with the given text as the message.
		throw new IllegalArgumentException(text);
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getDisplayText() {
		StringBuilder buf = new StringBuilder(50);
		// E.g. names "a" and "b" give "<html>a<br>b</html>"; no names give "<html></html>".
		buf.append("<html>");
		int count = items.getComponentCount();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				buf.append("<br>"); //NON-NLS
			}
			buf.append(StringUtils.escapeHtml(items.getComponentName(i)));
		}
		buf.append("</html>");

		return buf.toString();
	}
}
