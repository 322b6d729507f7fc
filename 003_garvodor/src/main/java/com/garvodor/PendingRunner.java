package com.garvodor;

//---- class PendingRunner --------------------------------------------------

/**
 * Runnable that updates the tracker's owner.
 *
 */
class PendingRunner
	implements Runnable
{
	PendingRunner(WidgetFadeTracker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Updates the tracker's owner, not the tracker itself.
		owner.owner.update();
	}

	final WidgetFadeTracker owner;
}
