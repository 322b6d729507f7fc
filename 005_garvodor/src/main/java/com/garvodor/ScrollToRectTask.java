/*
 * Scrolls the dialog's table so a given rectangle is visible; selectKey queues it to run later.
 */
package com.garvodor;

import java.awt.Rectangle;

class ScrollToRectTask
	implements Runnable
{
	final Rectangle rect;
	final KeyChooserDialog dialog;

	ScrollToRectTask( KeyChooserDialog dialog, Rectangle rect ) {
		this.dialog = dialog;
		this.rect = rect;
	}

	@Override
	public void run() {
		dialog.table.scrollRectToVisible( rect );
	}
}
