package com.garvodor;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of the GroupLayout model, under its name. A component has one element per side
 * (0 horizontal, 1 vertical) and the index given to it per side (-1 = none); a container holds
 * rows, each the root elements of both sides, encoded as one ';'-separated part of its
 * $horizontalGroup and $verticalGroup strings. The owner is the container whose groups hold the
 * component (null while none does).
 */
class GroupDef
{
	private String name;
	private final LayoutElement[] elements;
	private final int[] positions = { -1, -1 };
	private final List<LayoutElement[]> rows;
	private GroupDef owner;

	GroupDef( String name, boolean container ) {
		this.name = name;
		elements = new LayoutElement[] { new LayoutElement( 100, this ), new LayoutElement( 100, this ) };
		rows = container ? new ArrayList<>() : null;
	}

	String getName() {
		return name;
	}

	void rename( String newName ) {
		name = newName;
	}

	GroupDef getOwner() {
		return owner;
	}

	void setOwner( GroupDef owner ) {
		this.owner = owner;
	}

	LayoutElement getElement( int side ) {
		return elements[side];
	}

	int getPosition( int side ) {
		return positions[side];
	}

	void setPosition( int side, int position ) {
		positions[side] = position;
	}

	List<LayoutElement[]> getRows() {
		return rows;
	}

	int getRowCount() {
		return (rows != null) ? rows.size() : 0;
	}

	LayoutElement getElement( int row, int side ) {
		return rows.get( row )[side];
	}
}
