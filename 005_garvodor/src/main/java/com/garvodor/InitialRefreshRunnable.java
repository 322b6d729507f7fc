/*
 * Posted by startScan to the event thread; it fills the list once and then focuses the search
 * field.
 */
package com.garvodor;

class InitialRefreshRunnable implements Runnable {
	final BeanClassChooser chooser;

	InitialRefreshRunnable(BeanClassChooser beanClassChooser) {
		chooser =beanClassChooser;
	}

	@Override
	public void run() {
		// initial refresh (after UI is initialized)
		chooser.refresh();
		chooser.searchField.requestFocusInWindow();
	}
}
