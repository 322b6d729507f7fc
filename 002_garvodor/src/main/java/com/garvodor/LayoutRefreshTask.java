package com.garvodor;

/**
 * A special task to relayout the host as needed.
 */
class LayoutRefreshTask implements Runnable {
	final TableLayoutHandler owner;

	LayoutRefreshTask( TableLayoutHandler host ) {
		owner = host;
	}

	@Override
	public void run() {
		// Layout runs before the refresh and the repaint, so the repaint sees the new bounds.
		owner.getTableLayout().relayout();
		owner.refreshLayout();
		NodeFactory.unwrapContainer( owner.getView() ).repaint();
	}
}
