package com.garvodor;

/**
 * A tree cell renderer whose selection and row highlight colours can be switched by the tree's
 * owner (e.g. while a drag hovers over a row or while another view holds the focus).
 */
public interface TreeDecorator
{
	/**
	 * Whether selected rows use the inactive selection colours.
	 */
	void setCustomSelectionColors( boolean customSelectionColors );

	/**
	 * Highlights the row with the given index (drawn in the selection colours).
	 */
	void setHighlightRgb( int row );

	/**
	 * Highlights no row.
	 */
	void resetHighlightRgb();
}
