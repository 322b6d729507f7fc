/*
 * Applies a batch of model change events to the design pane, as a Callable that returns null.
 * Every non-null event is handled first. Then events of change type 10 move their component to the
 * event's parent. Next the selection is cleared, the view is refreshed and every layout is
 * updated. Shared layout state is updated only when the first new change is global. Finally the
 * view is refreshed again and the binding receives the new changes.
 */
package com.garvodor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

class EventTask implements Callable {
	final FormChangeEvent[] changes;
	final FormChangeEvent[] newChanges;
	final DesignPane controller;

	EventTask(DesignPane controller, FormChangeEvent[] changes, FormChangeEvent[] newChanges) {
		this.controller = controller;
		this.changes = changes;
		this.newChanges = newChanges;
	}

	public Void doChanges() {
		// apply changes
		for (FormChangeEvent anEvent : changes) {
			if (anEvent != null) {
				controller.handleEvent(anEvent);
			}
		}

		// Moves run in a second pass, after every event in the batch has been handled.
		for (FormChangeEvent anEvent : changes) {
			if (anEvent != null && anEvent.getChangeType() == 10)
			{
				controller.moveComponent(anEvent.getComponent(), anEvent.getParent());
			}
		}

		controller.view.setSelection(null);
		controller.view.refresh();
		// update all layouts
		for (ContainerHandler layout : controller.layoutsByContainer.values()) {
			layout.update();
		}

		// update once per layout class
		if (newChanges.length > 0 && newChanges[0].isGlobal()) {
			// Tracks the layout classes already seen, so updateShared runs once per class however
			// many containers share it.
			Set<Class<?>> layoutClasses = new HashSet<>();

			for (ContainerHandler layout : controller.layoutsByContainer.values()) {
				if (!layoutClasses.contains(layout.getClass())) {
					layoutClasses.add(layout.getClass());
					layout.updateShared();
				}
			}
		}

		controller.view.refresh();

		if (controller.binding != null) {
			controller.binding.modelChanged(newChanges);
		}
		return null;
	}

	@Override
	public Object call() {
		return doChanges();
	}
}
