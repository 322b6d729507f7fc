/*
 * One-shot hierarchy listener that waits for the queue's host component to become showing, then
 * removes itself and runs the queue's flushWhenShowing through AppContext.invokeAndWait.
 */
package com.garvodor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class ShowWhenVisibleListener implements HierarchyListener {
    final PropertyChangeQueue owner;
    ShowWhenVisibleListener(PropertyChangeQueue queue) {
        owner = queue;
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
            if (this.owner.host.isShowing()) {
                // Removed before flushing, so later showing changes don't trigger another flush.
                this.owner.host.removeHierarchyListener(this);
                AppContext.getDefault().invokeAndWait(() -> {
                    owner.flushWhenShowing();
                });
            }
        }
    }
}
