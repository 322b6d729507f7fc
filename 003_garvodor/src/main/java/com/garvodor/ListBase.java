package com.garvodor;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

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

	public ListBase( E[] items ) {
		super( items );
	}

	public ListBase( Vector<E> items ) {
		super( items );
	}

	public ListBase( ListModel<E> model ) {
		super( model );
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

	/**
	 * Called when the checked rows (of a list with check boxes) changed: shows the new state.
	 */
	protected void checkedSelectionChanged() {
		repaint();
	}
}
