package com.garvodor;

import java.awt.event.ActionEvent;

//---- class ClearAction --------------------------------------------------------

class ClearAction extends SharedAction {
	final ErrorLog buffer;

	/**
	 * Creates a disabled action that clears the given log.
	 *
	 * @param buffer the log to be cleared.
	 */
	ClearAction(ErrorLog buffer) {
		super();

		this.buffer = buffer;

		MessageTable.applyActionText(this, MessageTable.clearLogBase);
		// Starts disabled, and nothing in this class enables it. Triggering it clears the whole
		// log.
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		buffer.clear();
	}
}
