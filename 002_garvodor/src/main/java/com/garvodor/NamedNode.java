/*
 * List entry with a name, icon and value; highlights come from a call suffix parsed from the name.
 */
package com.garvodor;

import javax.swing.Icon;

class NamedNode implements EntryProvider {
	String name;
	Icon icon;
	Object value;

	@Override
	public String toString() {
		return name;
	}

	@Override
	public HighlightRange[] getEntries() {
		HighlightRange highlightRange = PropertyCellRenderer.parseCallSuffix(name);
		// Returns null rather than an empty array when the name has no suffix.
		return (highlightRange != null) ? new HighlightRange[] { highlightRange } : null;
	}
}
