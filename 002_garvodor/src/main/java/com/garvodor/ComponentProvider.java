package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Gives the AWT container of a layout support and the layout manager that lays it out in the
 * design view (both unwrapped from their design-time peers).
 */
interface ComponentProvider
{
	Container getContainer();
	LayoutManager getLayoutManager();
}
