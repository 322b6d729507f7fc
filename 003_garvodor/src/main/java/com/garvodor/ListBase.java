package com.garvodor;

import javax.swing.JList;

/**
 * Base of the designer's lists.
 */
@SuppressWarnings("serial")
public class ListBase<E>
	extends JList<E>
{
	private boolean tooltipEnabled = true;

	public ListBase() {
	}

	/**
	 * Whether the cell renderers may show tooltips.
	 */
	public boolean isTooltipEnabled() {
		return tooltipEnabled;
	}

	/**
	 * Whether the list has selected rows.
	 */
	boolean hasSelection() {
		return !isSelectionEmpty();
	}
}
