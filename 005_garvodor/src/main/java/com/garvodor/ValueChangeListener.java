package com.garvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A text field change listener which responds to changes in the underlying component.
 */
class ValueChangeListener implements ChangeListener {
	/** passed together with the synchronization task when the state changes */
	private final BooleanHolder queue;

	final MultiValueTextField owner;

	ValueChangeListener(MultiValueTextField owner) {
		this.owner = owner;
		queue = new BooleanHolder();
	}

	/**
	 * The same queue holder is passed on every change, so a field's value syncs share one pending
	 * task.
	 */
	public void stateChanged(ChangeEvent e) {
		StringUtils.invokeLaterOnce(queue, new ValueSyncTask(this));
	}
}
