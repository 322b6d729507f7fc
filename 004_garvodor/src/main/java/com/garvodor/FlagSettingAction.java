package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Runs the delegated action while the owner's flag is set.
 */
class FlagSettingAction extends AbstractAction {
	/** The owner flag to set */
	final FlagOwner owner;
	/** The delegated action */
	private final Action delegate;

	/** Create a new instance */
	FlagSettingAction(FlagOwner work, Action action) {
		owner = work;
		delegate = action;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The finally clears the flag even if the delegate throws, so running is true only during
		// the delegate call.
		owner.running = true;
		try {
			delegate.actionPerformed(e);
		} finally {
			owner.running = false;
		}
	}
}
