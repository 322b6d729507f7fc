package com.garvodor;

import javax.swing.Icon;

/**
 * Labeled icon value. Can be used as elements in list and combo box.
 *
 */
public class LabeledIcon
	extends LabeledValue
{
	public final String iconName;


	public LabeledIcon(String label, String iconName, Object value) {
		super(label, value);
		this.iconName = iconName;
	}


	public Icon getIcon() {
		// IconLoader.load is called on every call. A null icon name gives null.
		return iconName != null ? IconLoader.loadIcon(iconName) : null;
	}
}
