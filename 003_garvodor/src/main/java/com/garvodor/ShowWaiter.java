/*
 * Hierarchy listener that waits until the designer is showing, then removes itself and schedules
 * the owner's applyPending to run later so queued properties get handled.
 */
package com.garvodor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class ShowWaiter implements HierarchyListener {
    final PendingPropertyUpdater owner;

    ShowWaiter(PendingPropertyUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void hierarchyChanged( HierarchyEvent e ) {
        if( ( e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED ) != 0
            && owner.designer.isShowing() )
        {
            owner.designer.removeHierarchyListener( this );
            AppContext.get().runLater( owner::applyPending );
        }
    }
}
