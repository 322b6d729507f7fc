/*
 * Change listener that ignores every form change event. getIndexOf delegates to getIndex with a
 * null parent, which returns 0 for any input, and clear does nothing.
 */
package com.garvodor;

public class EmptyFormListener implements ItemChangeListener {
	public int getIndexOf(String compName) {
		return getIndex(compName, null);
	}

	public int getIndex(String parent, String name) {
		return 0;
	}

	public void clear() {}

	@Override
	public void itemAdded(FormChangeEvent e) {}

	@Override
	public void itemsChanged(FormChangeEvent[] events) {}

	public static final int MODE_REPLACE = 1;
	public static final int MODE_APPEND = 2;
	public static final int MODE_SKIP = 3;
}
