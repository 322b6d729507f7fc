/*
 * An undo group that also exposes a container and a layout manager.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;

//---- interface LayoutHost -----------------------------------------------

interface LayoutHost
	extends UndoGroup
{
	Container getContainer();
	LayoutManager getLayoutManager();
}
