package com.garvodor;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse and focus listener which selects a segment when the field gains focus.
 */
class FocusSelectionHandler extends MouseAdapter implements FocusListener {
	/** the X coordinate of the press on the mouse button, or {@code -1} */
	private int pressX;

	/** the Y coordinate of the press on the mouse button */
	private int pressY;

	final MultiValueTextField owner;

	FocusSelectionHandler(MultiValueTextField owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// record press location
		pressX = e.getX();
		// focusGained, which follows the press, uses this to tell whether the click landed on the
		// text.
		pressY = e.getY();
		super.mousePressed(e);
	}

	/**
	 * getCause is called reflectively; any failure is ignored, leaving the caret where focus put
	 * it. Forward traversal selects the first segment, backward traversal the last. Window
	 * activation keeps the current selection. Otherwise the first segment is selected only when no
	 * press was recorded or the press lay beyond the text.
	 */
	public void focusGained(FocusEvent e) {
		try {
			final String cause = e.getClass()
					.getDeclaredMethod("getCause") //$NON-NLS-1$
					.invoke(e)
					.toString();

			if ("TRAVERSAL_FORWARD".equals(cause)) { //$NON-NLS-1$
				owner.selectSegment(0);
			} else if ("TRAVERSAL_BACKWARD".equals(cause)) { //$NON-NLS-1$
				owner.selectSegment(-1);
			} else if (!"ACTIVATION".equals(cause) //$NON-NLS-1$
					&& ((pressX == -1) || (owner.viewToModel(
						new Point(pressX - 8, pressY))) >= owner.getDocument().getLength())) {
				// no press location or press behind the text
				owner.selectSegment(0);
			}
		} catch (Exception ex) {
			// ignore
		}

		// invalidate press location
		pressX = -1;
	}

	public void focusLost(FocusEvent e) {
		// invalidate press location
		pressX = -1;
	}
}
