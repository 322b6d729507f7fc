/*
 * Runs the session's preparer in the background task, then clears the session's task and timer and
 * either restarts the session or tears it down.
 */
package com.garvodor;

class BackgroundTaskRunner
	extends BackgroundTask<Object>
{
	final FormPreviewSession session;

	BackgroundTaskRunner(FormPreviewSession session) {
		this.session = session;
	}

	@Override
	public Object compute()
	{
		// Anything thrown by prepare is only logged at debug level, so compute still returns null
		// normally.
		try {
			session.preparer.prepare(session);
		} catch( Throwable e ) {
			Log.logger.debug( e );
		}
		return null;
	}

	@Override
	public void finished()
	{
		session.task = null;
		session.timer.stop();
		session.timer = null;

		if( session.restartPending ) {
			session.restartPending = false;
			session.restart();
		} else {
			// clean up
			session.loader.release();
			session.resetState();

			// hide progress bar
			session.progress.setActive(false);

			// close preview window
			session.window.setVisible(false);
		}
	}
}
