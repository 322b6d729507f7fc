/*
 * Action that clears the error log view by showing no record. It starts disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.logging.LogRecord;

class ClearLogAction
	extends SharedAction
{
	final ErrorLog logView;

	ClearLogAction(ErrorLog logView) {
		this.logView = logView;

		MessageTable.applyActionText(this, 12800);
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.logView.showRecord((LogRecord) null);
	}
}
