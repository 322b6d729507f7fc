/*
 * Shows the class the scanner is processing in the status label and its tooltip; processingRoot
 * posts it to the event thread.
 */
package com.garvodor;

class StatusUpdater implements Runnable {
	final String message;
	final BeanClassChooser chooser;

	StatusUpdater(BeanClassChooser chooser, String message) {
		this.chooser = chooser;
		this.message = message;
	}

	@Override
	public void run() {
		String text = Messages4.getString( 0x804, new Object[] { message } );
		chooser.statusLabel.setText( text );
		chooser.statusLabel.setToolTipText( text );
	}
}
