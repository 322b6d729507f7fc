package com.garvodor;

/**
 * Update enable states of all actions registered with this design context.
 */
class SelectionRefreshTask implements Runnable {
	//---- fields ------------------------------------------------

	final DesignContext designer;
	final SelectionChangeListener listener;

	//---- constructor -------------------------------------------

	SelectionRefreshTask( SelectionChangeListener listener, DesignContext designer ) {
		this.listener = listener;
		this.designer = designer;
	}

	//---- Runnable implementation --------------------------------

	@Override
	public void run() {
		// The selection is read when the task runs, not when the event fired. Several queued tasks
		// therefore all apply the latest selection.
		SelectionAwareAction.refreshSelection( designer );
	}
}
