/*
 * Tells the ContainerPopup to recompute its bounds whenever the watched component moves or
 * resizes; other component events keep ComponentAdapter's empty handlers.
 */
package com.garvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class OwnerComponentAdapter extends ComponentAdapter {
	final ContainerPopup owner;

	OwnerComponentAdapter(ContainerPopup containerPopup) {
		this.owner = containerPopup;
	}

	@Override
	public void componentMoved(ComponentEvent event) {
		this.owner.updateBounds();
	}

	@Override
	public void componentResized(ComponentEvent event) {
		this.owner.updateBounds();
	}
}
