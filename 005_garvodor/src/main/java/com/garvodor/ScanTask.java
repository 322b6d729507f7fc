/*
 * Runs the class-cache scan off the event thread and reports progress through the chooser. When
 * the scan completes, it stops the refresh timer and then either starts a queued rescan or does a
 * final refresh and hides the status panel.
 */
package com.garvodor;

/**
 * Scanner worker task.
 */
class ScanTask extends BackgroundTask<Object> {
	final BeanClassChooser chooser;

	ScanTask(BeanClassChooser beanClassChooser) {
		chooser = beanClassChooser;
	}

	@Override
	public Object doInBackground() {
		try {
			// Any Throwable is printed and swallowed, so the task still returns normally.
			chooser.classCache.scan( chooser );
		} catch( Throwable e ) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void done() {
		// set worker null first to mark as done
		chooser.scanWorker = null;
		chooser.refreshTimer.stop();
		chooser.refreshTimer = null;

		if( chooser.pendingRescan ) {
			chooser.pendingRescan = false;
			chooser.startScan();
		} else {
			chooser.renderer.clearCache(); // clear cached tooltips
			chooser.refresh();

			chooser.busyIndicator.setSpinning( false );
			chooser.statusPanel.setVisible( false );
		}
	}
}
