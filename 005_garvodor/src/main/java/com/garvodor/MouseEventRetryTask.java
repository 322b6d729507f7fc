/*
 * Runs the panel's refresh again with the mouse event that MouseEventTask stored.
 */
package com.garvodor;

class MouseEventRetryTask
    implements Runnable
{
    final MouseEventTask task;

    MouseEventRetryTask(MouseEventTask task) {
        this.task = task;
    }

    public @Override void run() {
        task.owner.refresh(task.event);
    }
}
