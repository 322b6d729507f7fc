/*
 * The first of two chained event-queue steps that delay SelectablePanel.refresh for a modified
 * click.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

class MouseEventTask
    implements Runnable
{
    final MouseEvent event;
    final SelectablePanel owner;

    MouseEventTask(SelectablePanel owner, MouseEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public @Override void run() {
        // Posts another task instead of refreshing now, so the refresh waits one more full turn of
        // the event queue.
        EventQueue.invokeLater(new MouseEventRetryTask(this));
    }
}
