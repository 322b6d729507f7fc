package com.garvodor;

/**
 * A background task that runs in a {@link Thread} without GUI access and can
 * be cancelled. After the task is completed, the {@link #done()} method
 * is called by the dispatch thread.
 */
public abstract class BackgroundTask<T>
{
	/**
	 * Holds the worker thread. The reference is cleared when the task
	 * has finished or was cancelled.
	 */
	final ThreadHolder thread;
	
	private T result;
	
	/**
	 * Return the value computed by this BackgroundTask task.  Return null if this
	 * task has not yet been executed
	 */
	protected synchronized T getResult() {
		return result;
	}

	/**
	 * Store the result of this task in a thread safe manner.
	 */
	final synchronized void setResult( T result ) {
		this.result = result;
	}
	
	/**
	 * The workhorse part of this class. This code will be executed by a
	 * thread and should not do any UI manipulations.
	 */
	public abstract T doInBackground();

	/** Called in the dispatch thread after the task has been completed. */
	public void done() {
	}

	/**
	 * Cancel the running task.
	 */
	public void cancel() {
		Thread t = thread.getThread();
		if( t != null )
			t.interrupt();
		thread.clearThread();
	}

	/**
	 * Returns <tt>true</tt> if this task was cancelled before it
	 * completed normally.
	 *
	 * @return <tt>true</tt> if this task was cancelled before it
	 * completed
	 */
	public boolean isCancelled() {
		Thread t = thread.getThread();
		// The reference is cleared by cancel() and also by the worker once doInBackground returns
		// or throws. So this is true in both cases, and also while the calling thread is
		// interrupted.
		return t == null || Thread.currentThread().isInterrupted();
	}

	/**
	 * Waits if necessary for the computation to complete, and then
	 * retrieves the result.
	 *
	 * @return The computed result
	 */
	public T get() {
		// Once the worker finishes, its reference is null, so the loop ends and returns the stored
		// result.
		while( true ) {
			Thread t = thread.getThread();
			if( t == null )
				break;

			/* call join on local var t so that we can't get an NPE here */
			try {
				t.join();
			} catch( InterruptedException e ) {
				// The interrupt flag is restored for the caller, and null is returned instead of a
				// result.
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return getResult();
	}

	public BackgroundTask() {
		Runnable doFinished = new DoneRunnable( this );
		Runnable doConstruct = new WorkerRunnable( this, doFinished );

		Thread t = new Thread( doConstruct );
		// One step below the creating thread's priority, but never below MIN_PRIORITY.
		t.setPriority( Math.max( t.getPriority() - 1, Thread.MIN_PRIORITY ) );
		thread = new ThreadHolder( t );
	}

	/**
	 * Execute this task in a worker thread.
	 */
	public void execute() {
		// A cleared reference means the task was cancelled or has already finished, so nothing
		// starts. Starting the same thread twice makes Thread.start throw.
		Thread t = thread.getThread();
		if( t != null )
			t.start();
	}
}
