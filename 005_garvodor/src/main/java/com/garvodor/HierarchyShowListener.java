/*
 * Waits until the designer becomes showing, then removes itself so that it fires only once. It
 * then runs its owning updater as an application task.
 */
package com.garvodor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class HierarchyShowListener implements HierarchyListener {
	final PendingPropertyUpdater owner;

	HierarchyShowListener(PendingPropertyUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
			owner.designer.isShowing())
		{
			owner.designer.removeHierarchyListener(this);

			ApplicationAccess.getInstance().runTask(owner);
		}
	}
}
