package com.garvodor;

/**
 * A special task to relayout the host as needed.
 */
class LayoutRefreshTask implements Runnable {
	final LayoutHost owner;

	LayoutRefreshTask( LayoutHost host ) {
		owner = host;
	}

	@Override
	public void run() {
		// Layout runs before the refresh and the repaint, so the repaint sees the new bounds.
		owner.layoutContainer( owner.content );
		owner.refreshLayout();
		owner.content.repaint();
	}
}
