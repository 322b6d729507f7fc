package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormSelectable;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Tracks which component the mouse is hovering over and manages the hover
 * feedback figures on the design canvas.
 *
 * <ul>
 *   <li>Finds the component under the mouse cursor via {@link FormDesignPane#getComponentAt}</li>
 *   <li>Manages a container border on its own layer, an outline around the hovered
 *       component and additional outlines created by {@link SelectionOutlineFactory}</li>
 *   <li>Supports <b>container mode</b> — when {@link #setContainerMode(boolean)}
 *       is {@code true}, the outline targets the container of the hovered
 *       component rather than the component itself</li>
 *   <li>Fires the {@code "hoverComponent"} property change on the {@link DesignContext}
 *       whenever the hovered component changes</li>
 *   <li>Refreshes the hover state on form changes via {@link #onChanges2} and
 *       on request via {@link #refreshHover()}, also without mouse movement</li>
 *   <li>Ignores mouse moves over descendants of the hover outline when not in
 *       container mode</li>
 * </ul>
 *
 * @see FormDesignPane#getComponentAt(Point)
 * @see SelectionOutlineFactory
 */
class HoverTracker extends AbstractMouseHandler implements FormChangesListener {

	/** Name of the layer that holds the container hover feedback. */
	private static final String HOVER_LAYER_NAME = "Hover Grid Layer";

	/** Design context providing component painter, outline factory, and property change firing. */
	private final DesignContext designer;

	/** When {@code true}, hover targets the parent container instead of the leaf component. */
	private boolean containerMode = false;
	/** The component currently under the mouse cursor, or {@code null} if outside the form. */
	private FormComponent hoveredComponent;
	/** Whether the hovered component or one of its children is selected. */
	private boolean hoverSelectable;

	/** Outline figure around the hovered component (or its container in container mode). */
	private Figure hoverFeedback;
	/** Border figure around the container of the hovered component, drawn on the hover layer. */
	private Figure containerFeedback;

	/** Additional outline figures from {@link SelectionOutlineFactory}, or {@code null}. */
	private Figure[] selectionOutlines;

	/**
	 * Creates a new HoverTracker tool, adds the hover layer and registers it as a form changes listener.
	 *
	 * @param designer the design context providing painter access and property change firing
	 * @param canvas the design canvas for feedback/handle layer management
	 */
	HoverTracker(DesignContext designer, DesignCanvas canvas) {
		super(canvas);
		this.designer = designer;

		LayerNames layerNames = new LayerNames();
		// The hover layer is registered once, under this name. updateHoverLayers looks it up by
		// the same name on every refresh, so the two must stay in sync.
		canvas.getLayers().insertAfter(layerNames, HOVER_LAYER_NAME, "Grid Layer");
		// Listening for form changes lets onChanges2 redraw the hover feedback after edits, even
		// when the mouse has not moved.
		designer.addFormChangesListener(this);
	}

	/**
	 * Enables or disables container mode. When enabled, the hover outline targets
	 * the container of the hovered component.
	 *
	 * @param containerMode {@code true} to enable container mode
	 */
	void setContainerMode(boolean containerMode) {
		this.containerMode = containerMode;
	}

	/** {@inheritDoc} Returns {@code false} — the hover tracker never selects components. */
	@Override
	public boolean isSelectionEnabled() {
		return false;
	}

	/**
	 * Schedules a hover update via {@link EventQueue#invokeLater(Runnable)}.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// This is deferred until the press has been dispatched to the other tools. Any state they
		// change, such as the selection, is then already visible when hoverSelectable is
		// recomputed.
		EventQueue.invokeLater(() -> updateHover(e));
	}

	/** Clears the hovered component when the mouse exits the canvas. */
	@Override
	public void mouseExited(MouseEvent e) {
		setHoverComponent(null);
	}

	/** Updates the hovered component based on the current mouse position. */
	@Override
	public void mouseMoved(MouseEvent e) {
		updateHover(e);
	}

	/** Updates the hovered component during drag operations. */
	@Override
	public void mouseDragged(MouseEvent e) {
		updateHover(e);
	}

	/**
	 * Finds the component under the mouse cursor and updates the hover state.
	 * <p>
	 * Ignores moves over figures that are descendants of the current hover
	 * feedback, unless container mode is active.
	 * </p>
	 *
	 * @param e the mouse event
	 */
	private void updateHover(MouseEvent e) {
		// Outside container mode, a cursor over a child figure of the current outline keeps the
		// current hover. Otherwise the hover would jump to the component under that figure. The
		// outline figure itself does not count as a child.
		if (hoverFeedback != null && !containerMode) {
			Figure figure = canvas.getFeedbackLayer().findFigureAt(e.getX(), e.getY());
			if (figure != null &&
				figure != hoverFeedback &&
				figure.isDescendantOf(hoverFeedback)) {
				return;
			}
		}
		setHoverComponent(designer.getDesignPane().getFormComponentAt(e.getPoint()));
	}

	/**
	 * Returns the form component currently under the mouse cursor.
	 *
	 * @return the hovered form component, or {@code null} if the cursor is outside the form
	 */
	FormComponent getHoveredComponent() {
		return hoveredComponent;
	}

	/**
	 * Sets the hovered component and updates visual feedback.
	 * <p>
	 * Fires a {@code "hoverComponent"} property change on the design context.
	 * No-op if both the component and its selection state are unchanged.
	 * </p>
	 *
	 * @param component the component to hover, or {@code null} to clear hover
	 */
	private void setHoverComponent(FormComponent component) {
		// The selection state is computed on every call. A change in selection on the same
		// component then passes the check below and redraws the container border in the other
		// color.
		boolean selectable = isHoverSelectable(component);
		if (hoveredComponent == component && hoverSelectable == selectable)
			return;

		FormComponent oldHoveredComponent = hoveredComponent;
		hoveredComponent = component;
		hoverSelectable = selectable;

		// The feedback is rebuilt before the property change is fired, so listeners see the new
		// figures.
		updateHoverLayers();

		designer.firePropertyChange("hoverComponent", oldHoveredComponent, hoveredComponent);
	}

	/**
	 * Determines whether the component or any of its children are selected.
	 * This controls which container feedback color is used.
	 *
	 * @param component the component to check
	 * @return {@code true} if the component or any of its children is selected
	 */
	private boolean isHoverSelectable(FormComponent component) {
		// Only the component and its direct children are checked. A selected grandchild does not
		// make the hover selectable.
		if (designer.isSelected((FormSelectable) component))
			return true;

		if (component instanceof FormContainer) {
			FormContainer container = (FormContainer) component;
			int count = container.getComponentCount();
			for (int i = 0; i < count; i++) {
				if (designer.isSelected((FormSelectable) container.getComponent(i)))
					return true;
			}
		}

		return false;
	}

	/**
	 * Removes the old hover feedback figures and creates new ones for the
	 * hovered component.
	 * <ul>
	 *   <li><b>Container feedback</b> &mdash; drawn on the hover layer when
	 *       {@link AppContext#showContainerHover()} is enabled and there is a
	 *       container (the hovered container itself or the parent).</li>
	 *   <li><b>Hover feedback</b> &mdash; drawn on the feedback layer when
	 *       {@link AppContext#showSelectionOutlines()} is enabled. The target is
	 *       the hovered component, or its container in container mode. It is made
	 *       insensitive to mouse events.</li>
	 *   <li><b>Outlines</b> &mdash; figures created by the outline factory, added
	 *       to the feedback layer.</li>
	 * </ul>
	 */
	private void updateHoverLayers() {
		LayerNames feedbackLayers = canvas.getFeedbackLayer();
		LayerNames hoverLayer = canvas.getLayers().getLayer(HOVER_LAYER_NAME);

		// All old figures are removed first, on every call. This means stale feedback never
		// survives a change of hover or a null hover.
		if (hoverFeedback != null) {
			feedbackLayers.remove(hoverFeedback);
			hoverFeedback = null;
		}

		if (containerFeedback != null) {
			hoverLayer.remove(containerFeedback);
			containerFeedback = null;
		}

		if (selectionOutlines != null) {
			for (Figure selectionOutline : selectionOutlines)
				feedbackLayers.remove(selectionOutline);
			selectionOutlines = null;
		}

		if (hoveredComponent == null)
			return;

		FormDesignPane painter = designer.getDesignPane();
		// A hovered container is its own container. For a leaf, the parent is used. A null parent
		// means no border is drawn and, in container mode, no outline either.
		FormContainer container = (hoveredComponent instanceof FormContainer)
				? (FormContainer) hoveredComponent
				: hoveredComponent.getParent();

		if (AppContext.showContainerHover() && container != null) {
			containerFeedback = painter.createContainerFigure(container, true,
					hoverSelectable ? AppContext.getSelectableContainerColor() : AppContext.getContainerColor());
			if (containerFeedback != null) {
				hoverLayer.add(containerFeedback, 0);
			}
		}

		FormComponent hoverSelection = containerMode ? container : hoveredComponent;
		if (AppContext.showSelectionOutlines() && hoverSelection != null) {
			hoverFeedback = painter.createSelectionFigure(hoverSelection, AppContext.getSelectionOutlineColor());
			if (hoverFeedback != null) {
				// The outline must not take mouse events, or it would shadow the component
				// underneath it.
				hoverFeedback.setSensitive(false);
				if (hoverFeedback instanceof HandledFigure)
					((HandledFigure) hoverFeedback).setHandlesHover();
				feedbackLayers.add(hoverFeedback, 0);
			}
		}

		SelectionOutlineFactory outlineFactory = designer.getOutlineFactory();
		// The factory outlines always follow the hovered component itself. This holds in container
		// mode and whether or not showSelectionOutlines is set.
		selectionOutlines = outlineFactory.createOutlines(hoveredComponent);
		if (selectionOutlines != null)
			feedbackLayers.addAll(selectionOutlines);
	}

	/**
	 * Called when form changes occur. Validates the design context if needed
	 * and refreshes the hover state.
	 *
	 * @param events the form change events
	 */
	@Override
	public void onChanges2(FormChangeEvent[] events) {
		Point lastMouse = canvas.getLastMouse();
		// The design is validated only if there is a hover or a mouse position to re-evaluate.
		// getComponentAt then works on the current layout.
		if (!designer.isValid() && (hoveredComponent != null || lastMouse != null))
			designer.validate();

		refreshHover();
	}

	/**
	 * Re-evaluates which component is at the last known mouse position
	 * and updates the hover feedback.
	 */
	void refreshHover() {
		Point lastMouse = canvas.getLastMouse();
		if (lastMouse != null) {
			FormComponent c = designer.getDesignPane().getFormComponentAt(lastMouse);
			// If the component changed, setHoverComponent rebuilds the layers itself.
			if (c != hoveredComponent) {
				setHoverComponent(c);
				return;
			}
		}

		// The same component, or no known mouse position, still rebuilds the figures, because the
		// edit may have moved or resized them.
		updateHoverLayers();
	}
}
