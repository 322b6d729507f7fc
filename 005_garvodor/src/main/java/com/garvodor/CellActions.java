package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Interface for getting actions for a mouse event on a cell.
 */
public interface CellActions
{
	/**
	 * Gets the action for the given mouse event on the cell.
	 *
	 * @param e the mouse event
	 */
	Action getMouseAction( MouseEvent e );

	/**
	 * Gets the action group for the given mouse event.
	 *
	 * @param e the mouse event
	 */
	ActionGroup createTool( MouseEvent e );
}
