package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.util.HashMap;
import java.util.Map;

/**
 * Moves components that occupied the same grid cell as a changed component
 * along with it, if all of them share a corner with its new grid bounds.
 */
class GridBoundsSync {
	/**
	 * For each constraint flagged "gridBoundsChanged", clears the flag and, if every component
	 * grouped at its old cell shares one corner with its new bounds, moves the others to those new
	 * bounds.
	 */
	static void updateGridBounds(FormContainer container) {
		// components grouped by their (old) cell position; built on demand
		HashMap<BoundsKey, BoundsKey> map = null;

		for (Map.Entry<?, ?> e : container.getLayout()) {
			FormLayoutConstraints miglc = (FormLayoutConstraints) e.getValue();
			if (miglc.getClientProperty("gridBoundsChanged") == null)
				continue;
			// Cleared before anything else, so each flagged constraint is handled only once per
			// call.
			miglc.putClientProperty("gridBoundsChanged", null);

			GridBounds gridBounds = (GridBounds) miglc.getClientProperty("gridBounds");
			GridBounds oldGridBounds = (GridBounds) miglc.getClientProperty("gridBoundsOld");
			// Without an old position, the current position is used as the lookup cell.
			if (oldGridBounds == null)
				oldGridBounds = gridBounds;

			// Built once per call, and only when some constraint is flagged; moves done later in
			// this loop do not rebuild it.
			if (map == null)
				map = buildBoundsMap(container);

			BoundsKey comp = map.get(new BoundsKey(oldGridBounds.x, oldGridBounds.y, miglc));
			if (comp != null && comp.constraints != null) {
				// check whether all components in the same cell share a corner with the new bounds
				boolean sameTopLeft = true;
				boolean sameBottomLeft = true;
				boolean sameTopRight = true;
				boolean sameBottomRight = true;
				// Each corner flag starts true and stays true only while every grouped component's
				// gridBounds meet that corner of the new bounds. Example: new bounds x=1, y=2,
				// width=2, height=1 require b2.x + b2.width == 3 and b2.y == 2 for the top-right
				// corner.
				for (FormLayoutConstraints miglc2 : comp.constraints) {
					GridBounds b2 = (GridBounds) miglc2.getClientProperty("gridBounds");

					sameTopLeft = sameTopLeft &&
							b2.x == gridBounds.x &&
							b2.y == gridBounds.y;

					sameBottomLeft = sameBottomLeft &&
							b2.x == gridBounds.x &&
							b2.y + b2.height == gridBounds.y + gridBounds.height;

					sameTopRight = sameTopRight &&
							b2.x + b2.width == gridBounds.x + gridBounds.width &&
							b2.y == gridBounds.y;

					sameBottomRight = sameBottomRight &&
							b2.x + b2.width == gridBounds.x + gridBounds.width &&
							b2.y + b2.height == gridBounds.y + gridBounds.height;
				}

				if (sameTopLeft ||
					sameBottomLeft ||
					sameTopRight ||
					sameBottomRight)
				{
					for (FormLayoutConstraints miglc2 : comp.constraints) {
						if (miglc2 != miglc) {
							// move to the new bounds of the changed component
							ConstraintConverter.applyBounds(miglc2, gridBounds);
							// Clearing the flag keeps a moved component from being handled as a
							// changed one later in this loop.
							miglc2.putClientProperty("gridBoundsChanged", null);
						}
					}
				}
			}

			// reset old grid bounds
			miglc.putClientProperty("gridBoundsOld", null);
		}
	}

	/**
	 * Groups constraints by the top-left of their old position (gridBoundsOld, else gridBounds);
	 * constraints with neither are left out. The first constraint at a position becomes the key,
	 * and later ones are appended to it.
	 */
	private static HashMap<BoundsKey, BoundsKey> buildBoundsMap(FormContainer container) {
		HashMap<BoundsKey, BoundsKey> map = new HashMap<>(container.getComponentCount() + 5);

		for (Map.Entry<?, ?> e : container.getLayout()) {
			FormLayoutConstraints miglc = (FormLayoutConstraints) e.getValue();

			GridBounds gridBounds = (GridBounds) miglc.getClientProperty("gridBoundsOld");
			if (gridBounds == null)
				gridBounds = (GridBounds) miglc.getClientProperty("gridBounds");
			if (gridBounds == null)
				continue;

			BoundsKey bk = new BoundsKey(gridBounds.x, gridBounds.y, miglc);

			BoundsKey prev = map.get(bk);
			if (prev != null)
				prev.addConstraint(miglc);
			else
				map.put(bk, bk);
		}

		return map;
	}
}
