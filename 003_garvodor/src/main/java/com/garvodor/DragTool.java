package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Common interface for mouse manipulators (drag-n-drop).
 */
public interface DragTool {

	/** mouse pressed */
	void press(MouseEvent event);

	/** mouse dragged */
	void drag(MouseEvent event);

	/** mouse released */
	void release(MouseEvent event);

	/** cancel drag operation */
	void cancel();
}
