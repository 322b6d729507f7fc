package com.garvodor;

/**
 * The texts that describe a drop position (see {@link DropResult#getPath()}).
 */
public class DropLocationFactory
{
	/**
	 * Describes a drop at an index of the container's components.
	 */
	public static String forIndex( int index ) {
		return String.valueOf( index );
	}

	/**
	 * Describes a position (e.g. of a column edge) as a number.
	 */
	public static String describePosition( int position ) {
		return String.valueOf( position );
	}
}
