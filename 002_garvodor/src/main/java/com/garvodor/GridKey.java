package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the components of a grid that share one cell origin. Two keys are equal when their
 * origins (column and row) are equal; the first component found at an origin is the key,
 * later ones join it as members.
 */
class GridKey
{
	final int x;
	final int y;
	final FormLayoutConstraints constraints;

	/**
	 * All constraints at this origin (the key's own first); null while the key is alone.
	 */
	List<FormLayoutConstraints> members;

	GridKey( int x, int y, FormLayoutConstraints constraints ) {
		this.x = x;
		this.y = y;
		this.constraints = constraints;
	}

	void addMember( FormLayoutConstraints constr ) {
		if( members == null ) {
			members = new ArrayList<>();
			members.add( constraints );
		}
		members.add( constr );
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof GridKey) )
			return false;
		GridKey key = (GridKey) obj;
		return x == key.x && y == key.y;
	}

	@Override
	public int hashCode() {
		return (x << 16) ^ y;
	}
}
