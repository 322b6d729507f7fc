/*
 * Labeled value with an optional icon name; getIcon loads that icon on each call, or returns null
 * when no name is set.
 */
package com.garvodor;

import javax.swing.Icon;

public class IconItem
	extends LabeledValue
{
	public final String iconName;

	public IconItem( String text, String iconName, Object value ) {
		super( text, value );
		this.iconName = iconName;
	}

	public Icon getIcon() {
		return iconName != null ? IconLoader.loadIcon( iconName ) : null;
	}
}
