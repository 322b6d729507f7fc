/*
 * Applies one queued step unless the engine was cancelled, decrementing the pending step count.
 */
package com.garvodor;

class ScrollStepTask implements Runnable {
	final ScrollAnimation task;

	ScrollStepTask(ScrollAnimation task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.isCancelled())
			return;

		task.owner.step--;
		task.owner.update(task.owner.delay, task.owner.frames, task.owner.duration);
	}
}
