package com.garvodor;

/**
 * Interface that is implemented by a UI design context that
 * creates the layouts used at design time.
 */
public interface LayoutDelegate extends DesignContext2
{
	/**
	 * Returns the popup menu handler.
	 */
	PopupMenuHandler getLayoutRoot();

	/**
	 * Creates the layout accessor that is used instead of
	 * the container's actual layout manager at design time.
	 */
	PropertyAccessor createLayout(ContainerHandler handler, ContainerNode context, PropertyAccessor layout);
}
