package com.garvodor;

import java.awt.Component;

/**
 * Grows the owner to its preferred size.
 */
class RepaintRunnable2 implements Runnable {
	final NewFilePanel owner;
	
	RepaintRunnable2( NewFilePanel owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// The owner must be a Component, since it is cast before growing.
		BasicDialog.growToPreferredSize( (Component) owner );
	}
}
