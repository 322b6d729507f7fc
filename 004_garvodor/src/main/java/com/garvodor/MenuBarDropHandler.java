package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Drop handler for menu bars.
 */
public class MenuBarDropHandler extends DropHandler {

	private static final int INITIAL_HEIGHT = 20;

	/**
	 * One figure is reused for every update; updateDropFeedback adds it to the layer only once.
	 */
	private final Figure feedback = new RectangleFigure();
	protected ContainerDropTarget dropTarget;

	public void attach(ContainerDropTarget target) {
		dropTarget = target;

		// set initial feedback bounds
		Point leftTop = dropTarget.getBridge().toDesignerPoint(dropTarget, 0, 0);
		int w = dropTarget.getContainerView().getWidth();
		// Spans the full container width. The height is 20 scaled for the UI, starting at the
		// container's top-left corner in designer coordinates.
		setFeedbackBounds(new Rectangle(leftTop.x, leftTop.y, w, UIScaler.scale(INITIAL_HEIGHT)));
	}

	protected void setFeedbackBounds(Rectangle bounds) {
		feedback.setBounds(bounds);
	}

	@Override
	public void updateDropFeedback(DesignRequest e, FeedbackLayer feedbackLayer) {
		// show feedback
		if (feedback.getParent() == null)
			feedbackLayer.add(feedback);

		// show copy cursor (2) unless a menu bar is moved, then move cursor (1)
		boolean copy = !"move".equals(e.getType()) || ((MoveRequest)e).isCopy();
		DesignerBridge bridge = dropTarget.getBridge();
		bridge.setDropCursor(copy ? 2 : 1);
	}

	@Override
	public void onDragExit(DesignRequest e, FeedbackLayer feedbackLayer) {
		// hide feedback
		feedbackLayer.remove(feedback);
	}

	@Override
	public void reset(DesignRequest e) {
		dropTarget = null;
	}

	@Override
	public void drop(DesignRequest e) {
		DesignerBridge bridge = dropTarget.getBridge();
		FormContainer targetCont = dropTarget.getContainer();

		if ("create".equals(e.getType())) {
			// create component
			FormComponent comp = (FormComponent) ((CreateRequest)e).getComponentFactory().createComponent();
			// The factory may return null; then nothing is added and no undo entry is recorded.
			if (comp == null)
				return;

			// set name and add to component to form
			comp.setName(bridge.createUniqueName(comp.getClassName()));
			// The component becomes the container's menu bar rather than an ordinary child.
			targetCont.setMenuBar((FormContainer) comp);

			// add changes to undo handler
			DesignContext undoHandler = bridge.getUndoHandler();
			undoHandler.getUndoRecorder().componentAdded(comp, FormObjectUtil.CHANGE_ADDED,
					undoHandler.getUndoContext(), undoHandler.getUndoSelection());

			// select new component
			bridge.select(comp);

		} else if ("move".equals(e.getType())) {
			// move menu bar
			MoveRequest de = (MoveRequest) e;
			boolean copy = de.isCopy();
			FormContainer menuBar = (FormContainer) de.getLead().getModel();
			// On copy the original stays where it is and a copy is installed. On move the bar is
			// detached first.
			if (copy) {
				// copy menu bar
				menuBar = (FormContainer) FormComponentUtils.copy(menuBar, bridge.getUndoHandler());
			} else {
				// remove moved menu bar from form
				if (menuBar.getParent() != null)
					bridge.getUndoHandler().addEdit(FormEdits.removal(menuBar));

				FormComponentUtils.removeFromParent(menuBar);
			}

			targetCont.setMenuBar(menuBar);
		}
	}

}
