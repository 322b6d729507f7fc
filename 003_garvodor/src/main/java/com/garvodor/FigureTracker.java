/*
 * Tracks the parent of the most recent child added with a null or marker hint. When any figure
 * validates, it resizes that tracked figure to the validated width and height at the origin, but
 * only while the tracked figure is visible. Removing the tracked figure clears it.
 */
package com.garvodor;

/**
 * Keeps the figure added with the default hint sized to the validated figure.
 */
public class FigureTracker
	implements FigureListener
{
	public static final Object NULL_MARKER = 0;

	private Figure target;

    @Override
    public void figureAdded(Figure parent,Object childHint) {
		// A null hint is treated as the marker, so both select the parent as the target.
		if (childHint == null) {
            childHint = NULL_MARKER;
        }
		if (childHint == NULL_MARKER) {
            target = parent;
        }
	}

    @Override
    public void figureRemoved(Figure figure) {
		if (figure == target) {
            target = null;
        }
	}

    @Override
    public void figureValidating(Figure figure) {
		if (target != null && target.isVisible()) {
            // The position is reset to (0,0) and only the size is taken from the validated figure.
            target.setBounds(0,0,figure.width,figure.height);
        }
	}

    @Override
	public void invalidated() {
    }
}
