/*
 * A hash key, equal only by grid column and row, that gathers every constraint whose bounds start
 * in the same cell.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.util.ArrayList;

/**
 * Group with same left top edge.
 *
 */
class GridBoundsGroup
{
	final int gridX;
	final int gridY;

	final FormLayoutConstraints constraints;
	ArrayList<FormLayoutConstraints> members;

	GridBoundsGroup( int gridX, int gridY, FormLayoutConstraints constraints ) {
		this.gridX = gridX;
		this.gridY = gridY;
		this.constraints = constraints;
	}

	void addMember( FormLayoutConstraints constraints ) {
		if( members == null ) {
			members = new ArrayList<FormLayoutConstraints>();
			// The list starts with the constraints that created the group, followed by each one
			// added.
			members.add( this.constraints );
		}
		members.add( constraints );
	}

	@Override
	public int hashCode() {
		// For cell (2,3) the hash is (2 << 16) + 3 = 131075.
		return (gridX << 16) + gridY;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof GridBoundsGroup) )
			return false;

		return gridX == ((GridBoundsGroup)obj).gridX &&
			gridY == ((GridBoundsGroup)obj).gridY;
	}
}
