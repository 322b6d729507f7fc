package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Handles mouse clicks and {@code Esc} on the design canvas to enter
 * and exit containers.
 *
 * <ul>
 *   <li><b>Single click</b>: if a container is being edited and
 *       {@link DesignContext#isInsideEdited} is {@code true} for the click
 *       point, exits the container (via
 *       {@link DesignContext#enterContainer(FormContainer)} with {@code null})</li>
 *   <li><b>Double click</b>: if the component under the cursor is a
 *       {@link FormContainer} and {@link DesignContext#canEnterContainer}
 *       allows it, enters the container via {@link DesignContext#enterContainer}</li>
 *   <li><b>Esc key</b>: if a container is being edited, exits it and consumes
 *       the event</li>
 * </ul>
 *
 * @see DesignContext#enterContainer
 * @see DesignContext#canEnterContainer
 */
class ClickSelectionHandler extends AbstractMouseHandler {
	private final DesignContext designer;

	ClickSelectionHandler(DesignContext designer, DesignCanvas canvas) {
		super(canvas);
		this.designer = designer;
	}

	@Override
	 public boolean isSelectionEnabled() { return false; }

	@Override
	 public void mouseClicked(MouseEvent e) {
		// Only left-button clicks are handled.
		if (!SwingUtilities.isLeftMouseButton(e))
			return;

		// Click counts above 2 are ignored.
		if (e.getClickCount() == 1)
			handleSingleClick(e);
		else if (e.getClickCount() == 2)
			handleDoubleClick(e);
	}

	private void handleDoubleClick(MouseEvent e) {
		// enter container by double-clicking on it
		FormComponent fc = designer.getDesignPane().getFormComponentAt(e.getPoint());
		if (fc instanceof FormContainer) {
			FormContainer container = (FormContainer) fc;
			if (designer.canEnterContainer(container)) {
				// The event is consumed only when a container was actually entered.
				designer.enterContainer(container);
				e.consume();
			}
		}
	}

	private void handleSingleClick(MouseEvent e) {
		if (designer.getEditedContainer() != null && designer.isInsideEdited(e.getPoint())) {
			// exit the container that is being edited
			designer.enterContainer(null);
			e.consume();
		}
	}

	@Override
	 public void keyPressed(KeyEvent e) {
		// Escape is consumed only while a container is being edited. Otherwise it reaches other
		// tools.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && designer.getEditedContainer() != null) {
			designer.enterContainer(null);
			e.consume();
		}
	}
}
