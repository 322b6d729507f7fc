package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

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
	 * Runs the process with a progress indicator; false when it was cancelled. As in the IDE, a
	 * call on the event thread runs the process in a thread of its own while the event thread
	 * goes on dispatching (the process may wait for it), and returns when the process ends.
	 */
	public boolean runProcessWithProgressSynchronously( Runnable process, String progressTitle,
		boolean canBeCanceled, Project project )
	{
		if( !EventQueue.isDispatchThread() )
			return run( process, progressTitle );

		SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		boolean[] result = new boolean[1];
		Throwable[] error = new Throwable[1];
		Thread thread = new Thread( () -> {
			try {
				result[0] = run( process, progressTitle );
			} catch( Throwable ex ) {
				error[0] = ex;
			} finally {
				// posted, so it is dispatched inside the loop
				EventQueue.invokeLater( loop::exit );
			}
		}, progressTitle );
		thread.start();
		loop.enter();
		if( error[0] instanceof RuntimeException )
			throw (RuntimeException) error[0];
		if( error[0] != null )
			throw (Error) error[0];
		return result[0];
	}

	private boolean run( Runnable process, String progressTitle ) {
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
