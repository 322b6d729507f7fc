package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

/**
 * Base class of the layout supports whose children sit in a few named positions (slots)
 * instead of a sequence or a grid, e.g. {@link java.awt.BorderLayout}: the constraints of a
 * child hold the name of its position.
 *
 * <p>Positions are numbered. A layout may know more position names than slots it lays out
 * (BorderLayout's relative names PAGE_START ... LINE_END share the slots of NORTH ... EAST):
 * {@link #normalizeIndex} maps such a position to its slot, {@link #shouldConvertIndex} tells
 * whether a position is of the other kind than the one the container uses now.
 */
public abstract class SlotLayoutSupport
	extends ActionContext2
{
	//---- constraints --------------------------------------------------------

	/**
	 * Creates the constraints that put a child at the position with the given name.
	 */
	protected abstract FormLayoutConstraints createConstraints( String constraintValue,
		FormLayoutConstraints defaultConstraints );

	/**
	 * The name of the position held by the given constraints.
	 */
	protected abstract String getConstraintValue( FormLayoutConstraints constraints );

	//---- positions ----------------------------------------------------------

	/**
	 * The design-time view of the child in the given slot, or null if the slot is empty.
	 */
	protected abstract ComponentWrapper2 getLayoutComponent( int pos );

	/**
	 * The names of all positions, in position order.
	 */
	protected abstract String[] getPositionNames();

	/**
	 * The constraints value for a new child in the given slot.
	 */
	protected abstract String getPositionName( int pos );

	/**
	 * The name of the given slot as the user sees it (e.g. "LineStart" or "West").
	 */
	protected abstract String getLogicalPositionName( int pos );

	/**
	 * The slot of the given position.
	 */
	protected int normalizeIndex( int pos ) {
		return pos;
	}

	/**
	 * Whether the given position must be converted to the kind of positions that the
	 * container uses now.
	 */
	protected boolean shouldConvertIndex( int pos ) {
		return false;
	}

	/**
	 * The name of the position of the given child, or null if it has none.
	 */
	public abstract Object getNameOf( ComponentWrapper2 compw );
}
