package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * A Tool handles the mouse events that occur within an Edit.
 */
public interface Tool {

	/**
	 * Notification that a mouse press has occurred.
	 */
	void mousePressed(MouseEvent e);
		
	/**
	 * Notification that a mouse drag has occurred.
	 */
	void mouseDragged(MouseEvent e);

	/**
	 * Notification that a mouse release has occurred.
	 */
	void mouseReleased(MouseEvent e);
	
	/**
	 * Notification that the Tool is being cancelled.
	 */
	void cancel();
}
