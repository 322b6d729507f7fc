package com.garvodor;

public interface LayoutNode
{
	/** returns the wrapped layout manager */
	Object getLayoutManager();

	/**
	 * The AWT implementation first removes the component, so re-adding replaces its constraints.
	 */
	void addLayoutComponent2( ComponentNode c, Object constraints );
}
