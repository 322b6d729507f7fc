/*
 * A combo-box item pairing a display name and icon with a value; its name selects at most one
 * decoration.
 */
package com.garvodor;

import javax.swing.Icon;

class IconItem2
	implements DecorationsProvider
{
	String name;
	Icon icon;
	Object value;

	@Override
	public String toString() {
		return name;
	}

	@Override
	public Decoration[] getDecorations() {
		Decoration d = PropertyCellRenderer.lookup(name);
		return d != null ? new Decoration[] { d } : null;
	}
}
