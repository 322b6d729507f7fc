/*
 * Immutable value describing where a drop would land: layout constraints, index, area and a
 * position text.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.awt.Rectangle;

/**
 * Drop target description: layout constraints, index, area
 * and a text describing the position.
 */
public class DropResult
{
	public DropResult( FormLayoutConstraints constraints, int index, Rectangle area, String description ) {
		this.constraints = constraints;
		this.index = index;
		this.bounds = area;
		this.path = description;
	}

	public FormLayoutConstraints getConstraints() {
		return constraints;
	}

	/**
	 * target index or -1.
	 */
	public int getIndex() {
		return index;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Equality looks only at index and constraints; bounds and path are ignored. Constraints match
	 * when they are the same reference, including both null, and otherwise only when both are
	 * non-null and isEqual agrees.
	 */
	@Override
	public boolean equals( Object o ) {
		if( !(o instanceof DropResult) )
			return false;
		DropResult other = (DropResult) o;

		if( index != other.index )
			return false;

		if( constraints == other.constraints )
			return true;
		if( constraints == null || other.constraints == null )
			return false;

		return constraints.isEqual( other.constraints );
	}

	private final FormLayoutConstraints constraints;
	private final int index;
	private final Rectangle bounds;
	private final String path;
}
