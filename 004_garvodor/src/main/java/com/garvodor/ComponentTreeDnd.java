/*
 * Lets the structure tree act as both drag source and drop target for form components.
 * createTransferable records the selected components and wraps them in a transferable. canDrop is
 * called repeatedly while hovering: it resolves the target container and insertion index,
 * validates the drop and caches the result in the lastDrop fields. updateDropFeedback and
 * importData read that cache, and dragDropEnd and resetDropState clear it. Drags from outside the
 * tree leave draggedComponents null and are accepted only as copies, while in app mode 2 a drop
 * creates a new component from the creation service's factory.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;

import javax.swing.tree.TreePath;

/**
 * Drag and drop handling for the structure tree.
 */
class ComponentTreeDnd implements TreeDragSourceHandler, TreeDropHandler {

	/**
	 * The tree whose editor, view, drag source, scheduler and app mode the handler methods
	 * consult.
	 */
	final StructureTree designer;
	/** Components being dragged (null when the drag does not come from the tree). */
	private FormComponent[] draggedComponents;
	/**
	 * True when any dragged component is non-visual; isRootOnlyTarget then restricts drops to the
	 * form root.
	 */
	private boolean draggedHasNonVisual;
	/**
	 * Cache of the last validated drop action, target and index; canDrop reruns its acceptance
	 * checks only when one of them changes. lastDropIndex is -1 for a drop into a container.
	 */
	private int lastDropAction;
	private ContainerDropTarget lastDropTarget;
	private int lastDropIndex;
	/**
	 * Location found for the cached target; null means the current position cannot accept the
	 * drop. updateDropFeedback and importData read it.
	 */
	private DropLocation lastDropLocation;
	/**
	 * Copy or move state that picks the drag cursor in app mode 2.
	 */
	private boolean copyMode;

	ComponentTreeDnd(StructureTree designer) {
		this.designer = designer;
	}

	void setCopyMode(boolean copyMode) {
		// Returning early on no change avoids touching the cursor on repeated calls.
		if (this.copyMode == copyMode)
			return;

		this.copyMode = copyMode;

		// update cursor (if current cursor is a move/copy cursor)
		if (designer.appMode == 2 && designer.dragSource.getDragSourceContext() != null) {
			Cursor c = designer.dragSource.getDragSourceContext().getCursor();
			if (c == DndCursors.getCopyCursor() || c == DndCursors.getMoveCursor())
				designer.dragSource.getDragSourceContext().setCursor(copyMode ? DndCursors.getCopyCursor() : DndCursors.getMoveCursor());
		}
	}

	@Override
	public Transferable createTransferable(DragGestureEvent ev) {
		draggedComponents = designer.editor.getSelectedComponents();
		// No drag starts (null) if nothing is selected, anything selected is undraggable, or the
		// selection holds more items than components, so a selection with non-component items is
		// not dragged.
		if (draggedComponents.length == 0 || FormComponentUtils.containsUndraggable((FormSelectable[])draggedComponents) || designer.editor.getSelectionCount() > draggedComponents.length)
			return null;

		// Reduced once here so the acceptance checks and the transferable both use the same array.
		draggedComponents = FormComponentUtils.removeNested(draggedComponents);
		draggedHasNonVisual = FormComponentUtils.containsInstanceOf(draggedComponents, FormNonVisual.class);

		TransferData t = new TransferData(draggedComponents);
		return new FlavoredTransferable(t, StructureTree.COMPONENTS_FLAVOR);
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent ev) {
		// Clearing the cache forces the next canDrop to rerun its checks; a null draggedComponents
		// marks later drags as external until a tree drag starts again.
		draggedComponents = null;
		lastDropAction = 0;
		lastDropTarget = null;
		lastDropLocation = null;
	}

	@Override
	public boolean canDrop(TreeDragEvent ev, TreePath destPath,
		int dropPos)
	{
		if (!ev.isDataFlavorSupported(StructureTree.COMPONENTS_FLAVOR))
			return false;

		FormComponent dest = StructureTree.access$12800(designer, destPath);
		int dropAction = ev.getDropAction();

		if (dest == null)
			return false;

		// drags that do not come from the tree are only accepted as copy
		if (draggedComponents == null && dropAction != DnDConstants.ACTION_COPY)
			return false;

		// Quick check: if target is one of dragged components, skip
		if (draggedComponents != null) {
			if (FormComponentUtils.isContainedIn(dest, draggedComponents))
				return false;
		}

		ContainerDropTarget dropTarget;
		int dropIndex;
		// dropPos 0 means into dest, so dest must be a container and the index is -1; otherwise
		// the drop goes into dest's parent next to dest. Example: dest at index 2 with dropPos 1
		// gives index 3, and any other non-zero dropPos gives 2, placing it before dest.
		if (dropPos == 0) {
			if (!(dest instanceof FormContainer))
				return false;
			if (isRootOnlyTarget() && !(dest instanceof FormRoot))
				return false;
			FormContainer cont = (FormContainer) dest;
			dropTarget = designer.editor.getView().getDropTarget(cont);
			dropIndex = -1;
		} else {
			FormContainer cont = dest.getParent();
			if (cont == null)
				return false;
			if (isRootOnlyTarget() && !(cont instanceof FormRoot))
				return false;
			dropTarget = designer.editor.getView().getDropTarget(cont);
			dropIndex = cont.getComponentIndex(dest);
			if (dropPos == 1)
				dropIndex++;
		}

		if (dropTarget == null)
			return false;

		// don't test if drop action or drop target or drop index hasn't been changed
		if (dropAction != lastDropAction || dropTarget != lastDropTarget || dropIndex != lastDropIndex) {
			// In app mode 2 the bean class from the creation service is checked, and other factory
			// types skip the check; otherwise each dragged component is checked, and external
			// drags with no components pass. A false return here leaves the cache unchanged, so
			// the same position is checked again next call.
			if (designer.appMode == 2) {
				// check whether component class is accepted by drop target
				ComponentCreationService service = (ComponentCreationService) designer.editor.getDesigner()
						.getContext().getServices().getService(ComponentCreationService.class);
				if (service != null && service.getComponentFactory() instanceof BeanComponentFactory) {
					Class<?> cls = ((BeanComponentFactory) service.getComponentFactory()).getBeanClass();
					if (cls == null || !dropTarget.acceptsClass(cls))
						return false;
				}
			} else if (draggedComponents != null) {
				// check whether dragged components can be dropped here
				for (FormComponent comp : draggedComponents) {
					if (!dropTarget.acceptsComponent(comp))
						return false;
				}
			}

			// clear feedback (when moving drop location)
			if (lastDropTarget != null)
				((AbstractDropTarget)lastDropTarget).eraseFeedback();

			// store last info to avoid unnecessary checks
			lastDropAction = dropAction;
			lastDropTarget = dropTarget;
			lastDropIndex = dropIndex;

			// find drop location and suggest it for visual feedback
			lastDropLocation = dropTarget.findDropLocation(new DropInfo(dropIndex, draggedComponents,
							dropAction == DnDConstants.ACTION_COPY));
		}

		// With an unchanged position this returns the cached answer without new checks.
		return lastDropLocation != null;
	}

	/**
	 * For tree drags the cached non-visual flag decides; otherwise the editor's creation template
	 * decides, true only for template type 3, and a null template gives false.
	 */
	private boolean isRootOnlyTarget() {
		if (draggedComponents != null)
			return draggedHasNonVisual;
		else {
			ComponentTemplate template = designer.editor.getCreationTemplate();
			return template != null && template.getType() == 3;
		}
	}

	@Override
	public boolean importData(TreeDropEvent ev, TreePath destPath,
		int dropPos)
	{
		if (!ev.isDataFlavorSupported(StructureTree.COMPONENTS_FLAVOR))
			return false;

		// Null if extraction failed; the value is passed on to the drop target as it is.
		FormComponent[] sourceComps = (FormComponent[]) extractData(ev, StructureTree.COMPONENTS_FLAVOR);
		FormComponent dest = StructureTree.access$12800(designer, destPath);

		FormContainer cont;
		if (dropPos == 0) {
			if (!(dest instanceof FormContainer))
				return false;
			cont = (FormContainer) dest;
		} else {
			cont = dest.getParent();
			if (cont == null)
				return false;
		}

		ContainerDropTarget dropTarget = designer.editor.getView().getDropTarget(cont);
		if (dropTarget == null)
			return false;

		if (!designer.editor.isEditable()) {
			// form is not writable
			return false;
		}

		if (designer.appMode == 2) {
			// get dropped component
			ComponentCreationService service = (ComponentCreationService) designer.editor.getDesigner()
					.getContext().getServices().getService(ComponentCreationService.class);
			if (service == null || service.getComponentFactory() == null)
				return false;

			// Captured now because the cache may be reset or overwritten before the scheduled
			// insert runs.
			DropLocation location = lastDropLocation;

			// insert dropped component
			designer.scheduler.invokeLater(() -> {
				FormComponent comp = (FormComponent) service.getComponentFactory().createComponent();
				// A null component cancels the insert silently, although importData has already
				// returned true.
				if (comp == null)
					return;

				dropTarget.beginUpdate();
				((AbstractDropTarget)dropTarget).addComponent(comp, location);
				dropTarget.endUpdate();
			});
			return true;
		} else {
			boolean copy = ev.getDropAction() == DnDConstants.ACTION_COPY;
			int index;
			// Unlike canDrop's -1, a drop into a container gets an explicit index at the end, the
			// current child count; for example 4 children give index 4.
			if (dropPos == 0) {
				index = ((FormContainer)dest).getComponentCount();
			} else {
				index = dest.getParent().getComponentIndex(dest);
				if (dropPos == 1)
					index++;
			}
			dropTarget.beginUpdate();
			boolean result = dropTarget.drop(dest, dropPos, index, sourceComps, copy);
			dropTarget.endUpdate();
			return result;
		}
	}

	private Object extractData(TreeDropEvent ev, DataFlavor flavor) {
		Transferable trans = ev.getTransferable();
		Object data = null;
		try {
			// Any failure, including a ClassCastException from an unexpected payload, prints the
			// trace and leaves data null.
			TransferData tc = (TransferData) trans.getTransferData(flavor);
			data = tc.getData();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return data;
	}

	@Override
	public boolean acceptDrag(DropTargetDragEvent e, TreePath p) {
		// Every drag is admitted here; the real filtering happens in canDrop.
		return true;
	}

	@Override
	public void updateDropFeedback(TreePath destPath, int dropPos) {
		// Expects canDrop to have set lastDropLocation and lastDropTarget; null bounds mean no
		// marker to show, so old feedback is erased instead.
		Rectangle dropBounds = lastDropLocation.getFeedbackBounds();
		if (dropBounds != null)
			((AbstractDropTarget)lastDropTarget).showFeedback(dropBounds);
		else
			((AbstractDropTarget)lastDropTarget).eraseFeedback();

		if (designer.appMode == 2 && designer.dragSource.getDragSourceContext() != null) {
			// update cursor
			designer.dragSource.getDragSourceContext().setCursor(
				copyMode ? DndCursors.getCopyCursor()
					 : DndCursors.getMoveCursor());
		}
	}

	@Override
	public void dragExited() {
		// Erases feedback and, in app mode 2, shows the no-drop cursor; the cache is kept, so
		// re-entering at the same spot skips the checks.
		if (lastDropTarget != null)
			((AbstractDropTarget)lastDropTarget).eraseFeedback();

		if (designer.appMode == 2 && designer.dragSource.getDragSourceContext() != null) {
			// update cursor
			designer.dragSource.getDragSourceContext().setCursor(DndCursors.getNoDropCursor());
		}
	}

	@Override
	public void resetDropState() {
		// Clearing the target makes the next canDrop see a change and rerun its checks; the stored
		// action and index stay.
		lastDropLocation = null;
		lastDropTarget = null;
	}

}
