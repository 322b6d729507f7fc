package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.util.ArrayList;

/**
 * Trim or refine selected items for different drag behaviors.
 */
public class SelectionUtils
{
	/**
	 * Returns an event with only the primary handle.
	 */
	public static MoveDragEvent headOnly(MoveDragEvent moveEvent) {
		if (moveEvent.getHandles().length <= 1)
			return moveEvent;

		// The incoming event is copied, never modified.
		MoveDragEvent newEvent = new MoveDragEvent(moveEvent);
		newEvent.setHandles(moveEvent.getPrimary());
		return newEvent;
	}

	/**
	 * Limit the dragged handles to count items,
	 * the primary handle is always included.
	 */
	public static MoveDragEvent limitTo(int count, MoveDragEvent moveEvent) {
		// count must be at least 1, since slot 0 always holds the primary.
		if (moveEvent.getHandles().length <= count)
			return moveEvent;

		// include primary item
		InteractiveFigure[] handles = new InteractiveFigure[count];
		handles[0] = moveEvent.getPrimary();

		// pick n-1 others
		if (count > 1) {
			InteractiveFigure[] workingHandles = moveEvent.getHandles();
			int pos = 1;
			// Other handles fill in selection order, skipping the primary by identity. For
			// example, count 3 from [a, P, b, c] gives [P, a, b].
			for (int i = 0; i < workingHandles.length && pos < handles.length; i++) {
				if (workingHandles[i] != handles[0])
					handles[pos++] = workingHandles[i];
			}
		}

		MoveDragEvent newEvent = new MoveDragEvent(moveEvent);
		newEvent.setHandles(handles);
		return newEvent;
	}

	/**
	 * Returns a copy of the event with only the handles that share the
	 * parent of the primary handle. If all handles share that parent,
	 * the original event is returned.
	 */
	public static MoveDragEvent sameParent(MoveDragEvent moveEvent)
	{
		// nothing to filter with a single item
		if (moveEvent.getHandles().length <= 1)
			return moveEvent;

		// collect handles with matching parent
		InteractiveFigure[] handles = moveEvent.getHandles();
		InteractiveFigure handle = moveEvent.getPrimary();
		// Every handle target must be a FormComponent, or the cast throws. Parents are compared by
		// identity.
		FormContainer restrictTo =
				((FormComponent) handle.getTarget()).getParent();
		ArrayList<InteractiveFigure> list = new ArrayList<InteractiveFigure>(handles.length);
		for (InteractiveFigure dragHandle : handles) {
			if (((FormComponent) dragHandle.getTarget())
					.getParent() == restrictTo)
			{
				list.add(dragHandle);
			}
		}

		// all handles have the same parent
		if (list.size() == handles.length)
			return moveEvent;

		// keep only handles with the same parent
		if (list.size() > 0) {
			moveEvent = new MoveDragEvent(moveEvent);
			handles = list.toArray(new InteractiveFigure[list.size()]);
			moveEvent.setHandles(handles);
			return moveEvent;
		}

		// fall back to the primary handle alone
		handles = new InteractiveFigure[] { handle };
		moveEvent = new MoveDragEvent(moveEvent);
		moveEvent.setHandles(handles);
		return moveEvent;
	}
}
