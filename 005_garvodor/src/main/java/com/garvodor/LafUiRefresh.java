/*
 * Runnable queued by LafUiListener on the event queue; when run, it makes
 * LookAndFeelSupport.initialLafName the current look and feel.
 */
package com.garvodor;

//---- class LafUiRefresh -------------------------------------------------

class LafUiRefresh
	implements Runnable
{
	final LafUiListener listener;

	LafUiRefresh( LafUiListener listener ) {
		this.listener = listener;
	}

	public void run() {
		LookAndFeelSupport.setCurrentLaf( LookAndFeelSupport.initialLafName );
	}
}
