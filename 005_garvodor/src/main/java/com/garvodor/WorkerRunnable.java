/*
 * Worker body run on the background thread. It stores the result of doInBackground, then clears
 * the thread reference in a finally block so that get() stops waiting even when doInBackground
 * throws.
 */
package com.garvodor;

import javax.swing.SwingUtilities;

class WorkerRunnable
	implements Runnable
{
        final BackgroundTask task;
        final Runnable doneCallback;

        WorkerRunnable( BackgroundTask task, Runnable doneCallback ) {
                this.task = task;
                this.doneCallback = doneCallback;
        }

        public void run() {
                try {
                        task.setResult( task.doInBackground() );
                } finally {
                        task.thread.clearThread();
                }

                // This is reached only after doInBackground returns normally, and it queues done()
                // on the Swing event thread.
                SwingUtilities.invokeLater( doneCallback );
        }
}
