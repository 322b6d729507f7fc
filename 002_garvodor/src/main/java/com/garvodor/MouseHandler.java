package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Handles one mouse gesture on the design surface (press, drags, release), started on a
 * handle of an element; cancel() ends the gesture without applying it.
 */
public interface MouseHandler
{
	void mousePressed( MouseEvent e );

	void mouseDragged( MouseEvent e );

	void mouseReleased( MouseEvent e );

	void cancel();
}
