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

import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

/**
 * Handles moving or copying selected components within the tree, and drops made in mode 2. It
 * caches the last action, target and index so feedback is only rebuilt when one of them changes.
 */
class TreeDropHandler
	implements DragSourceListener, DropTargetListener2
{
	/**
	 * Non-null only while this tree is the drag source; null for drops made in mode 2.
	 */
	private FormComponent[] dragComponents;
	private boolean dragHasNonVisual;

	private int dropType;
	private ContainerHandler currentDropTarget;
	private int dropPosition;
	private DropResult dropFeedback;

	private boolean copyCursor;

	final ComponentTreePanel owner;

	TreeDropHandler( ComponentTreePanel owner ) {
		this.owner = owner;
	}

	void setCopyCursor( boolean copyCursor ) {
		if( this.copyCursor == copyCursor )
			return;
		this.copyCursor = copyCursor;

		// update cursor if ctrl(meta) is pressed
		if( owner.mode == 2 && owner.dropTarget.getComponent() != null ) {
			Cursor currentCursor = owner.dropTarget.getComponent().getCursor();
			if( currentCursor == CursorFactory.getAddMultiCursor() || currentCursor == CursorFactory.getAddCursor() )
				owner.dropTarget.getComponent().setCursor( copyCursor ? CursorFactory.getAddMultiCursor() : CursorFactory.getAddCursor() );
		}
	}

	@Override
	public Transferable createTransferable( DragGestureEvent e ) {
		dragComponents = owner.designer.getSelectedComponents();
		// Refuses the drag when nothing is selected, when something non-movable is selected, or
		// when the selection holds more than components.
		if( dragComponents.length == 0 ||
			ComponentCreator.containsNonMovable( (FormSelectable[]) dragComponents ) ||
			owner.designer.getSelectionCount() > dragComponents.length )
		{
			return null;
		}

		dragComponents = ComponentCreator.filterTopLevel( dragComponents );
		// Computed after filtering, so the check applies to the components actually transferred.
		dragHasNonVisual = ComponentCreator.containsInstanceOf( dragComponents, FormNonVisual.class );

		return new SingleFlavorTransferable(
			new ComponentTransferData( dragComponents ),
			ComponentTreePanel.paletteFlavor );
	}

	@Override
	public void dragDropEnd( DragSourceDropEvent e ) {
		// With this null, canDrop() accepts only ACTION_COPY drops until the next drag starts
		// here.
		dragComponents = null;

		dropType = 0;
		currentDropTarget = null;
		dropFeedback = null;
	}

	@Override
	public boolean canDrop( DragInfo dragInfo, TreePath treePath, int location ) {
		// Returns true only if a drop feedback exists for the resolved target. Acceptance checks
		// and feedback rerun only when the action, target or index change; otherwise the cached
		// feedback decides.
		if( !dragInfo.isDataFlavorSupported( ComponentTreePanel.paletteFlavor ) )
			return false;

		FormComponent component;
		ContainerHandler tmpDropTarget;
		int dropIndex;
		int dragAction = dragInfo.getDropAction();

		// determine component at drop location
		if( (component = owner.componentForPath( treePath )) == null )
			return false;

		// dragging components is only allowed if we as source currently have components
		if( dragComponents == null && dragAction != DnDConstants.ACTION_COPY )
			return false;

		// check for drop cycle
		if( dragComponents != null &&
			ComponentCreator.isContainedIn( component, dragComponents ) )
			return false;

		// determine drop target container and index at drop location
		if( location == SwingConstants.CENTER ) {
			// allow drop only to container
			if( !(component instanceof FormContainer) )
				return false;

			// if non-visual components are in drag, allow only root container as drop target
			if( isRootOnly() && !(component instanceof FormRoot) )
				return false;

			FormContainer container = (FormContainer) component;
			tmpDropTarget = owner.designer.getContainerHandlers().getHandler( container );
			// CENTER drops request feedback with index -1, while performDrop() uses the component
			// count instead.
			dropIndex = -1;
		} else {
			// determine drop target container and index
			FormContainer container = component.getParent();
			if( container == null )
				return false;

			// if non-visual components are in drag, allow only root container as drop target
			if( isRootOnly() && !(container instanceof FormRoot) )
				return false;

			tmpDropTarget = owner.designer.getContainerHandlers().getHandler( container );
			dropIndex = container.getComponentIndex( component );
			// insert after component
			if( location == 1 )
				dropIndex++;
		}
		if( tmpDropTarget == null )
			return false;

		// check whether something has changed
		if( dragAction != dropType ||
			tmpDropTarget != currentDropTarget ||
			dropIndex != dropPosition )
		{
			// determine whether drop target accepts the drag
			if( owner.mode == 2 ) {
				// In mode 2, the palette item to add is accepted only if the target accepts its
				// class. A null class is refused.
				ChoiceResult item = owner.designer.getItemToAdd();
				if( item != null ) {
					Class cls = owner.designer.getBeanAccessor().findClass( item.getClassName() );
					if( cls == null || !tmpDropTarget.acceptsClass( cls ) )
						return false;
				}
			} else {
				if( dragComponents != null ) {
					for (FormComponent dragComp : dragComponents) {
						if (!tmpDropTarget.acceptsComponent(dragComp))
							return false;
					}
				}
			}

			// remove old drop feedback
			if( currentDropTarget != null )
				((DropFeedbackLayer)currentDropTarget).resetDragBounds();

			// update drop target etc. (needed in updateDropFeedback() below)
			dropType = dragAction;
			currentDropTarget = tmpDropTarget;
			dropPosition = dropIndex;

			// get new drop feedback
			boolean copy = (dragAction == DnDConstants.ACTION_COPY);
			dropFeedback = tmpDropTarget.resolveInsertTarget( new DropEvent( null, dragComponents, null,
					dropIndex, null, dragComponents == null || copy, copy, false, dragAction ) );
		}

		// A null feedback means the target rejects the drop at this index.
		return (dropFeedback != null);
	}

	private boolean isRootOnly() {
		if( dragComponents != null )
			return dragHasNonVisual;
		else {
			// must be binding mode; check that binding target is root component
			ChoiceResult cr = owner.designer.getItemToAdd();
			return cr != null && cr.getType() == 3;
		}
	}

	@Override
	public boolean performDrop( DropEventInfo dropInfo, TreePath treePath, int location ) {
		if( !dropInfo.isDataFlavorSupported( ComponentTreePanel.paletteFlavor ) )
			return false;

		// Null if the transfer data cannot be read.
		FormComponent[] components = (FormComponent[]) getDroppedComponents( dropInfo, ComponentTreePanel.paletteFlavor );

		// determine component at drop location
		FormComponent dropTargetComponent = owner.componentForPath( treePath );

		// determine drop target
		FormContainer dropTarget;
		if( location == SwingConstants.CENTER ) {
			if( !(dropTargetComponent instanceof FormContainer) )
				return false;
			dropTarget = (FormContainer) dropTargetComponent;
		} else {
			dropTarget = dropTargetComponent.getParent();
			if( dropTarget == null )
				return false;
		}
		final ContainerHandler container = owner.designer.getContainerHandlers().getHandler( dropTarget );
		if( container == null )
			return false;

		if( !owner.designer.canModify() )
			return false;

		if( owner.mode == 2 ) {
			final ChoiceResult item = owner.designer.getItemToAdd();
			if( item == null )
				return false; // no palette item

			// Captured now because the runnable runs after this method returns, when the field may
			// already be reset.
			final DropResult dropFeedback = this.dropFeedback;
			// The component is created and added on a later event, so true is returned before the
			// drop is done. clickListener is non-null here, since mode 2 creates it.
			owner.clickListener.runDeferred( () -> {
				FormComponent c = (FormComponent) new ComponentResolver( owner.designer, item ).getNewObject();
				if( c == null )
					return;

				container.beginUpdate();

				((DropFeedbackLayer)container).addComponentAtDrop( c, dropFeedback );

				container.endUpdate();

				// the new component gets a free name (as on the canvas)
				owner.designer.getNameValidator().assignNames( owner.designer.getFormModel() );
			} );
			return true;
		} else {
			// determine drop location
			int dropIndex;
			if( location == SwingConstants.CENTER )
				dropIndex = ((FormContainer)dropTargetComponent).getComponentCount();
			else {
				FormContainer container2 = dropTargetComponent.getParent();
				dropIndex = container2.getComponentIndex( dropTargetComponent );
				// insert after component
				if( location == 1 )
					dropIndex++;
			}

			// check whether to copy
			boolean copy = (dropInfo.getDropAction() == DnDConstants.ACTION_COPY);

			// The move or copy runs between beginUpdate() and endUpdate() on the target container.
			container.beginUpdate();

			boolean rc = container.moveComponents( dropTargetComponent, location, dropIndex, components, copy );

			container.endUpdate();

			return rc;
		}
	}

	private Object getDroppedComponents( DropEventInfo dropInfo, DataFlavor flavor ) {
		Transferable transferable = dropInfo.getTransferable();
		try {
			ComponentTransferData data = (ComponentTransferData) transferable.getTransferData( flavor );
			return data.getComponents();
		} catch( Exception e ) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean acceptDrag( DropTargetDragEvent e, TreePath treePath ) {
		// drop always accepted
		return true;
	}

	@Override
	public void updateDropFeedback( TreePath treePath, int location ) {
		// paint eventually new drop indicator
		Rectangle newIndicator = dropFeedback.getBounds();
		if( newIndicator != null )
			((DropFeedbackLayer)currentDropTarget).setDragBounds( newIndicator );
		else
			((DropFeedbackLayer)currentDropTarget).resetDragBounds();

		if( owner.mode == 2 &&
			owner.dropTarget.getComponent() != null )
			owner.dropTarget.getComponent().setCursor( copyCursor ? CursorFactory.getAddMultiCursor() : CursorFactory.getAddCursor() );
	}

	@Override
	public void clearDropFeedback() {
		// clear drop indicator
		if( currentDropTarget != null )
			((DropFeedbackLayer)currentDropTarget).resetDragBounds();

		if( owner.mode == 2 &&
			owner.dropTarget.getComponent() != null )
			owner.dropTarget.getComponent().setCursor( CursorFactory.getRejectCursor() );
	}

	@Override
	public void resetDrop() {
		// Clearing currentDropTarget is enough to make the next canDrop() rebuild the feedback.
		dropFeedback = null;
		currentDropTarget = null;
	}
}
