/*
 * Container counterpart of ComponentNode that adds layout access, child listing and editing,
 * insets, orientation and revalidation.
 */
package com.garvodor;

import java.awt.Insets;

public interface ContainerNode
	extends ComponentNode
{
	LayoutNode getLayout();
	void setLayout( LayoutNode l );

	int getComponentCount();
	ComponentNode getChild( int index );
	ComponentNode[] getChildren();
	void addChild( ComponentNode c, Object constraints, int index );
	void removeChild( ComponentNode c );

	Insets getInsets();

	/** whether this container's component orientation is left-to-right */
	boolean isLeftToRight2();

	void invalidate();
	void validate();
}
