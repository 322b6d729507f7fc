/*
 * Task, posted to the event queue, that scrolls the dialog's chooser panel to a file.
 */
package com.garvodor;

import java.io.File;

class ScrollToFileTask
	implements Runnable
{
	final FileChooserDialog dialog;
	final File file;

	ScrollToFileTask(FileChooserDialog dialog, File file) {
		this.dialog = dialog;
		this.file = file;
	}

	@Override
	public void run() {
		// Validating first makes sure the layout is current, so the scroll position is computed
		// against the final sizes.
		dialog.validate();

		FileChooserPanel chooser = dialog.chooserPanel;
		chooser.scrollToFile( file );
	}

}
