package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * A component that supports layout handling at design time.
 */
interface DesignComponent extends ContainerHandler
{
	/**
	 * Returns the Swing container corresponding to this design
	 * context.
	 */
	Container getSwingContainer();

	/**
	 * Returns the LayoutManager of the container corresponding
	 * to this design context.
	 */
	LayoutManager getSwingLayout();
}
