/*
 * Renders one classpath path per list row, with the owner's classpathEntries and icons as shared
 * state. Entries missing from classpathEntries are wrapped in a gray BindingExpression before the
 * superclass draws them. Archives get the jar icon and other paths the file icon, and a path that
 * does not exist on disk gets an error overlay at the bottom-left.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;

class ClasspathEntryRenderer
	extends FormListCellRenderer
{
	final ClasspathInfoPanel owner;

	ClasspathEntryRenderer(ClasspathInfoPanel owner) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Every list value must be a String; anything else fails this cast.
		String text = (String) value;

		// mark dependent classpath entries using a different style
		if (owner.classpathEntries != null && !StringUtils.contains(owner.classpathEntries, text)) {
			value = new BindingExpression(text, 0, -1, TextStyle.GRAY);
		}

		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		Icon icon = ClasspathInfoPanel.isArchive(text) ? owner.jarIcon : owner.fileIcon;
		if (!new File(text).exists()) {
			icon = new AlignedOverlayIcon(icon,
					IconLoader.loadIcon("com/garvodor/designer/resources/error_ovr.png"), SwingConstants.SOUTH_WEST);
		}
		setIcon(icon);

		return this;
	}
}
