package com.garvodor;

import java.util.ArrayList;

/**
 * Task that gets scheduled to run in the event dispatch thread
 * and flushes all {@link SwingHostComposite#pendingTasks}.
 *
 *
 */
class PendingTaskRunner
	implements Runnable
{
	@Override
	public void run() {
		Runnable[] tasks;
		boolean delegateTasks;
		synchronized( SwingHostComposite.pendingTasks ) {
			// A runner other than the current flushTask proceeds only once at least 100 tasks are
			// pending; the scheduled flushTask always proceeds.
			if( SwingHostComposite.flushTask != this && SwingHostComposite.pendingTasks.size() < 100 ) {
				// not enough pending tasks
				// wait until more tasks are pending
				return;
			}

			// Cleared under the lock before draining, so the next scheduleFlush starts from a
			// clean state.
			SwingHostComposite.flushTask = null;

			if( SwingHostComposite.pendingTasks.size() == 0 ) {
				// no pending tasks
				SwingHostComposite.flushDeferred();
				return;
			}

			// check whether pending tasks include RunnableDelegate or not
			delegateTasks = ( SwingHostComposite.pendingTasks.get( 0 ) instanceof RunnableDelegate );

			// collect tasks
			ArrayList tasksList = new ArrayList( SwingHostComposite.pendingTasks.size() );
			do {
				tasksList.add( SwingHostComposite.pendingTasks.remove( 0 ) );
			} while( SwingHostComposite.pendingTasks.size() > 0 &&
				((delegateTasks && SwingHostComposite.pendingTasks.get( 0 ) instanceof RunnableDelegate) ||
				(!delegateTasks && !(SwingHostComposite.pendingTasks.get( 0 ) instanceof RunnableDelegate))) );
			tasks = (Runnable[]) tasksList.toArray( new Runnable[ tasksList.size() ] );

			// flushing is set only for a non-delegate batch and is reset in finally once that
			// batch has run.
			if( !delegateTasks )
				SwingHostComposite.flushing = true;
		}

		// Delegate tasks run on this thread outside the lock; the others are posted to the event
		// queue.
		if( delegateTasks ) {
			// run delegated tasks directly
			SwingHostComposite.runAll( tasks );

			// schedule running pending tasks again
			SwingHostComposite.scheduleFlush();
		} else {
			SafeRunner2.runOnEventQueue( () -> {
				try {
					// run tasks
					SwingHostComposite.runAll( tasks );
				} finally {
					// The flag reset and rescheduling happen under the same lock that guards
					// pendingTasks.
					synchronized( SwingHostComposite.pendingTasks ) {
						SwingHostComposite.flushing = false;

						// just in case more tasks have been scheduled
						SwingHostComposite.scheduleFlush();
					}
				}
			} );
		}
	}
}
