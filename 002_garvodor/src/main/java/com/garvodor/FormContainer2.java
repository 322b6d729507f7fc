package com.garvodor;

import java.awt.Insets;

/**
 * A container of the design view, seen through a wrapper (see {@link ComponentAdapters}),
 * with its layout manager and children.
 */
public interface FormContainer2
	extends ComponentWrapper2
{
	/** the layout manager, wrapped */
	ValueEditor getLayoutModel();
	void setLayoutModel( ValueEditor layout );

	int getComponentCount();
	ComponentWrapper2 getChild( int index );
	ComponentWrapper2[] getChildren();

	/**
	 * @param index the position, or -1 to append
	 */
	void addChild( ComponentWrapper2 component, Object constraints, int index );
	void removeChild( ComponentWrapper2 component );

	Insets getInsets();
	boolean isLeftToRight();

	/** marks the layout as invalid */
	void refresh();
	/** lays out the children if invalid */
	void layout();
}
