/*
 * Background task that runs the owner's worker. When it finishes, it clears the owner's task and
 * timer and then either restarts because a restart was requested, or notifies the listener and
 * hides the progress UI.
 */
package com.garvodor;

class FormTask
	extends BackgroundTask<Object>
{
	final TaskRunner owner;

	FormTask(TaskRunner pj) {
        this.owner = pj;
	}

	@Override
	public Object runTask() {
        try {
            owner.worker.execute(owner);
        } catch( Throwable ex ) {
            // Any throwable is printed and swallowed, and the result is always null.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
	public void finishTask()
	{
		owner.task = null;
		owner.timer.stop();
		owner.timer = null;

		// A pending restart consumes the flag and starts again without notifying the listener.
		if( owner.restartRequested ) {
			owner.restartRequested = false;
			owner.restart();
		} else {
			owner.listener.taskFinished();
			owner.updateState();
			owner.progressBar.setBusy( false );
			owner.progressPanel.setVisible( false );
		}
	}
}
