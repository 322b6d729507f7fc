package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: runs processes with a progress indicator.
 */
public class ProgressManager
{
	private static final ProgressManager instance = new ProgressManager();

	private final ThreadLocal<ProgressIndicator> indicator = new ThreadLocal<>();

	public static ProgressManager getInstance() {
		return instance;
	}

	public ProgressIndicator getProgressIndicator() {
		return indicator.get();
	}

	/**
	 * Runs the process with a progress indicator; false when it was cancelled.
	 */
	public boolean runProcessWithProgressSynchronously( Runnable process, String progressTitle,
		boolean canBeCanceled, Project project )
	{
		ProgressIndicator outer = indicator.get();
		ProgressIndicator progress = new ProgressIndicator();
		progress.setText( progressTitle );
		indicator.set( progress );
		try {
			process.run();
			return !progress.isCanceled();
		} catch( ProcessCanceledException ex ) {
			return false;
		} finally {
			indicator.set( outer );
		}
	}
}
