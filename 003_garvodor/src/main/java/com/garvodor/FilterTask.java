/*
 * Runs the class source scan off the event thread, logging and swallowing any failure. When it
 * finishes, it clears the panel's loader and timer, then either restarts loading if a reload is
 * pending or refreshes the list and hides the status panel.
 */
package com.garvodor;

class FilterTask
	extends BackgroundTask<Object>
{
	final BeanClassChooser panel;

	FilterTask( BeanClassChooser panel ) {
		super();

		this.panel = panel;
	}

	@Override
	public Object doInBackground() {
		try {
			panel.classSource.scan( panel );
		} catch( Throwable e ) {
			// Log and allow to continue.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void done() {
		// A null loader lets the next classpath change start a scan at once.
		panel.loader = null;
		panel.filterTimer.stop();
		panel.filterTimer = null;
		if( panel.reloadPending ) {
			panel.reloadPending = false;
			panel.startLoading();
		} else {
			panel.renderer.clearCache();
			panel.refreshList();
			panel.spinner.setSpinning( false );
			panel.statusPanel.setVisible( false );
		}
	}
}
