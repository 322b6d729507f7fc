package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the class list on each timer tick.
 */
class RefreshTimerListener implements ActionListener {
	final BeanClassChooser chooser;

	RefreshTimerListener(BeanClassChooser beanClassChooser) {
		chooser = beanClassChooser;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Swing Timer ticks run on the event dispatch thread, so the list can be updated directly.
		chooser.refresh();
	}
}
