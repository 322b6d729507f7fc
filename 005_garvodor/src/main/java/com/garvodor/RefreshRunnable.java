package com.garvodor;

/**
 * A task runnable which refreshes the owning SeparatorComponent.
 */
class RefreshRunnable
	implements Runnable
{
	final SeparatorComponent owner;

	RefreshRunnable(SeparatorComponent owner) {
		this.owner = owner;
	}

	/**
	 * Runs on the event queue, since refresh modifies Swing components.
	 */
	public void run() {
		owner.refresh();
	}
}
