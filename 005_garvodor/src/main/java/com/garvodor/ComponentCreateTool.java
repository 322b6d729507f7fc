/*
 * Creates a new component from a selection dragged onto a design surface. While dragging, dropAt
 * runs canCreate, asks the surface for a drop location and passes it to applyDrop, which places
 * the feedback figure and sets the panel's drop mode. On the final event createAt repeats the
 * check and the lookup, then inserts the selection's component. begin stores the surface's default
 * helper, release registers it with the helper tracker and finish removes it and resets the panel
 * to mode 0, so release and finish depend on begin having run.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A drag-tracker that creates additional components.
 * 
 */
public class ComponentCreateTool extends CreateTool {
	final DesignSurface designer;

	private Backdrop activeHelper;

	protected ComponentCreateTool(DesignSurface context) {
		this.designer = context;
	}

	/**
	 * Find a proper helper to display during the creation action.
	 */
	@Override
	protected Backdrop createHelper(DragEvent evt) {
		return new DefaultHighlight();
	}

	protected Backdrop getHelper(DragEvent evt) {
		return designer.getDefaultHelper();
	}

	protected DropLocation2 findDropTarget(DragLocation loc) {
		return designer.findLocation(loc);
	}

	protected boolean canCreate(DragEvent evt) {
		Selection sel = ((CreateDragEvent) evt).getSelection();
		// When the selection names a component class, a throwaway model object of the matching
		// kind is built only so the surface can judge it with canDrag; a null class or an
		// unrecognised kind rejects the drop.
		if (sel instanceof ComponentSource2) {
			Class cls = ((ComponentSource2) sel).getComponentClass();
			if (cls == null) {
				return false;
			}

			FormComponent cpt;
			Object kind = sel.getKind();
			String clsName = cls.getName();
			if (kind == FormComponent.class) {
				cpt = new FormComponent(clsName);
			} else if (kind == FormContainer.class) {
				cpt = new FormContainer(clsName);
			} else if (kind == FormWindow.class) {
				cpt = new FormWindow(clsName);
			} else if (kind == FormNonVisual.class) {
				cpt = new FormNonVisual(clsName);
			} else {
				return false;
			}

			return designer.canDrag(cpt);
		}
		// Other selections are judged by their kind alone, without building a model object.
		Object kind = sel.getKind();
		// Windows and non-visual beans can only be dropped onto the form root
		if (kind == FormWindow.class || kind == FormNonVisual.class) {
			return designer.getContainer() instanceof FormRoot;
		} else {
			return true;
		}
	}

	@Override
	public void begin(DragEvent event) {
		super.begin(event);
		activeHelper = getHelper(event);
	}

	@Override
	public void release(DragEvent event, Overlay ovl) {
		super.release(event, ovl);
		// Only a helper that is not bound to a component is handed to the tracker; a helper tied
		// to a component is left where it is.
		if (activeHelper != null && activeHelper.getComponent() == null) {
			DragHelpers helpers = designer.getHelperTracker();
			helpers.addHelper(activeHelper);
		}
	}

	@Override
	public void finish(DragEvent event, Overlay ovl) {
		// Remove the active helper
		if (activeHelper != null) {
			// The helper registered in release is removed first, then all remaining helpers are
			// cleared before the inherited finish runs.
			designer.getHelperTracker().removeHelper(activeHelper);
		}

		designer.clearHelpers();
		super.finish(event, ovl);
		FormPanel panel = designer.getFormPanel();
		panel.setMode(0);
		panel.clearFeedback();
	}

	@Override
	protected void dropAt(DragEvent event) {
		Point p = designer.getEventPoint(event);
		int modes = ((CreateDragEvent) event).getModifiers();
		DropLocation2 loc = null;
		if (canCreate(event)) {
			loc = findDropTarget(new DragLocation(p, modes, null));
		}
		applyDrop(event, loc);
	}

	protected void applyDrop(DragEvent event, DropLocation2 loc) {
		FormPanel panel = designer.getFormPanel();
		// With no location the feedback is hidden, the panel gets mode 4 and its feedback is
		// cleared, so a rejected drop leaves no stale marker on screen.
		if (loc == null) {
			feedback.setVisible(false);
			panel.setMode(4);
			panel.clearFeedback();
			return;
		}

		// The location's bounds are in surface coordinates and are converted to view coordinates
		// before positioning the feedback; without bounds the inherited dropAt places it instead.
		if (loc.getBounds() != null) {
			Rectangle r = panel.toView(designer, loc.getBounds());
			feedback.setPosition(r);
		} else {
			super.dropAt(event);
		}

		feedback.setVisible(true);

		// A copy drag sets mode 3 and any other drag sets mode 2.
		int mode = ((CreateDragEvent) event).isCopy()
				? 3 : 2;
		panel.setMode(mode);
		panel.showDrop(loc.getInsertIndexes(), ((CreateDragEvent) event)
				.getPoint());
	}

	/**
	 * Called in response to a (selected object) creation request.
	 */
	@Override
	public void createAt(DragEvent event) {
		if (!canCreate(event)) {
			return;
		}

		CreateDragEvent cte = (CreateDragEvent) event;
		Point p = designer.getEventPoint(event);
		int modes = cte.getModifiers();
		DropLocation2 loc = findDropTarget(new DragLocation(p, modes, null));
		if (loc == null) {
			return;
		}
		
		// Drop the selected object
		Selection sel = cte.getSelection();
		FormComponent cpt = (FormComponent) sel.getComponent();
		if (cpt == null) {
			return;
		}
		// beginChange and endChange bracket both the insertion and the view refresh, so the two
		// are grouped as one change on the surface.
		designer.beginChange();
		designer.insertComponent(cpt, loc);
		designer.refreshView();
		designer.endChange();
	}

	@Override
	public void abort(DragEvent event) {
		designer.clearHelpers();
		super.abort(event);
	}
}
