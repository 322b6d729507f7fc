/*
 * Swing action that runs the wrapped RunAction and, at construction and on each refreshEnabled
 * call, sets its enabled state from canRun.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that delegates to a {@link RunAction}.
 */
class DelegatingAction
	extends SharedAction
{
	final RunAction delegate;

	DelegatingAction(RunAction delegate) {
		this.delegate = delegate;

		ActionStrings.registerActions(this, 5376);
		refreshEnabled();
	}

	void refreshEnabled() {
		setEnabled(delegate.canRun());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		delegate.run();
	}
}
