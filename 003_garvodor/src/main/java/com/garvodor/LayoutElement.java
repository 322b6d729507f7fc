package com.garvodor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One element of a GroupLayout container's group tree: a component (of a GroupDef), a space, a
 * sequential or a parallel group. Kinds: 100 component, 101 space, 102 sequential group, 103
 * parallel group. An unset alignment or size is -1; the sizes -2 (preferred) and 32767 (maximum)
 * are kept as they are.
 */
class LayoutElement
{
	private final int kind;
	private final GroupDef componentDef;
	private final ArrayList<LayoutElement> children;

	private int groupAlignment;
	private int alignment = -1;
	private int minSize = -1;
	private int preferredSize = -1;
	private int maxSize = -1;
	private int resizeFlags;
	private GapType gapSize;

	LayoutElement( int kind ) {
		this( kind, null );
	}

	/**
	 * The element of a component on one side of its GroupDef.
	 */
	LayoutElement( int kind, GroupDef componentDef ) {
		this.kind = kind;
		this.componentDef = componentDef;
		children = (kind == 102 || kind == 103) ? new ArrayList<>() : null;
	}

	boolean isGroup() {
		return children != null;
	}

	boolean isParallel() {
		return kind == 103;
	}

	boolean isComponent() {
		return kind == 100;
	}

	boolean isSpace() {
		return kind == 101;
	}

	GroupDef getComponentDef() {
		return componentDef;
	}

	/**
	 * Adds the child at the index, or at the end for -1.
	 */
	void addChild( LayoutElement child, int index ) {
		if( index < 0 )
			children.add( child );
		else
			children.add( index, child );
	}

	void removeChild( LayoutElement child ) {
		children.remove( child );
	}

	int getChildCount() {
		return children.size();
	}

	LayoutElement getChild( int index ) {
		return children.get( index );
	}

	int indexOf( LayoutElement child ) {
		return children.indexOf( child );
	}

	Iterator<LayoutElement> getChildren() {
		return children.iterator();
	}

	int getGroupAlignment() {
		return groupAlignment;
	}

	void setGroupAlignment( int groupAlignment ) {
		this.groupAlignment = groupAlignment;
	}

	int getAlignment() {
		return alignment;
	}

	void setAlignment( int alignment ) {
		this.alignment = alignment;
	}

	int getMinSize() {
		return minSize;
	}

	void setMinSize( int minSize ) {
		this.minSize = minSize;
	}

	int getPreferredSize() {
		return preferredSize;
	}

	void setPreferredSize( int preferredSize ) {
		this.preferredSize = preferredSize;
	}

	int getMaxSize() {
		return maxSize;
	}

	void setMaxSize( int maxSize ) {
		this.maxSize = maxSize;
	}

	int getResizeFlags() {
		return resizeFlags;
	}

	void setResizeFlags( int resizeFlags ) {
		this.resizeFlags = resizeFlags;
	}

	boolean hasGapSize() {
		return gapSize != null;
	}

	GapType getGapSize() {
		return gapSize;
	}

	void setGapSize( GapType gapSize ) {
		this.gapSize = gapSize;
	}
}
