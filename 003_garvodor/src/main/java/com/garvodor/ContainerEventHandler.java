package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;

/**
 * Forwards mouse and key events to the layout handlers of containers.
 *
 * <ul>
 *   <li><b>Mouse press</b> — delegated to the {@link ContainerHandler} of the
 *       container under the cursor.</li>
 *   <li><b>Key press</b> — for each parent container of the selected
 *       components, delegated to the container's {@link ContainerHandler}
 *       together with the selected siblings.</li>
 * </ul>
 *
 * @see ContainerHandler#handleKeyPressed(KeyEvent, FormComponent[])
 * @see ContainerHandler#handleMousePressed(MouseEvent)
 * @see ComponentCreator#selectSiblings
 */
class ContainerEventHandler extends AbstractMouseHandler {
	private final DesignContext designer;

	/**
	 * Creates a new ContainerEventHandler tool with the given design context and canvas.
	 *
	 * @param designer the design context providing access to the form model and selection state
	 * @param canvas the design canvas
	 */
	ContainerEventHandler(DesignContext designer, DesignCanvas canvas) {
		super(canvas);
		this.designer = designer;
	}

	/** {@inheritDoc} Returns {@code false} because this tool does not modify the component selection. */
	@Override
	public boolean isSelectionEnabled() {
		return false;
	}

	/**
	 * Handles mouse press events by delegating to the {@link ContainerHandler}
	 * for the container under the cursor.
	 *
	 * @param e the mouse event
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		FormDesignPane designPane = designer.getDesignPane();
		// The design pane's lookup is used here, not the painter's.
		FormComponent fc = designPane.getFormComponentAt(e.getPoint());
		if (fc == null)
			return;

		// Only a container under the cursor is handled. A press on a leaf is not forwarded to its
		// parent's handler.
		if (!(fc instanceof FormContainer))
			return;

		ContainerHandler layoutHandler = designPane.getLayoutHandler((FormContainer) fc);
		if (layoutHandler == null)
			return;

		layoutHandler.handleMousePressed(e);
	}

	/**
	 * Handles key press events by delegating to the {@link ContainerHandler}
	 * belonging to the selected components' parent containers.
	 *
	 * @param e the key event
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		FormComponent[] selectedComponents = designer.getSelectedComponents();
		// With nothing selected, keys are not forwarded at all.
		if (selectedComponents.length == 0)
			return;

		// The selection is reduced with filterTopLevel before it is grouped by parent.
		FormComponent[] filteredComponents = ComponentCreator.filterTopLevel(selectedComponents);

		FormDesignPane designPane = designer.getDesignPane();

		HashSet<FormContainer> processedContainers = new HashSet<>();

		for (FormComponent selectedComponent : filteredComponents) {
			FormContainer parentContainer = selectedComponent.getParent();

			// Each parent container receives the key event at most once, together with all of its
			// selected children in one call.
			if (processedContainers.contains(parentContainer))
				continue;
			processedContainers.add(parentContainer);

			FormComponent[] siblings = ComponentCreator.selectSiblings(selectedComponent, filteredComponents);

			// apply key event to appropriate container
			ContainerHandler layoutHandler = designPane.getLayoutHandler(parentContainer);
			if (layoutHandler != null)
				layoutHandler.handleKeyPressed(e, siblings);
		}
	}
}
