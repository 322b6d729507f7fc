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
 * Handles drag-and-drop for the form component tree.
 */
class ComponentDragHandler
    implements TreeDropHandler, DragSourceHandler
{
	/**
	 * The tree panel that owns this handler; its mode, drag component and form model drive every
	 * decision here.
	 */
	final ComponentTreePanel owner;

	// fields that keep data for ongoing drag-and-drop
	private FormComponent[] selectedComponents;
	private boolean hasNonVisualSelection;
	private int dropAction;
	private ActionContext2 dropTarget;
	private int dropIndex;
	private DropResult dropFeedback;

	ComponentDragHandler( ComponentTreePanel owner ) {
		this.owner = owner;
	}

	/** Set/update cursor for drag-and-drop. */
	void updateCursor( boolean over ) {
		// Returns early when the state is unchanged, so the cursor is only touched on an actual
		// transition.
		if( this.overCursorActive == over )
			return;

		overCursorActive = over;

		// Cursor switching only applies when owner.mode is 2, a drag component exists and it
		// currently shows one of the two add cursors.
		if( owner.mode != 2 )
			return;
		if( owner.secondaryDnd.getDragComponent() == null )
			return;
		Cursor cursor = owner.secondaryDnd.getDragComponent().getCursor();
		if( cursor != CursorFactory.getAddMultiCursor() &&
			cursor != CursorFactory.getAddCursor() )
		  return; // current cursor is not an add cursor

		// switch between the two add cursors
		owner.secondaryDnd.getDragComponent().setCursor( overCursorActive ? CursorFactory.getAddMultiCursor() : CursorFactory.getAddCursor() );
	}
	/** Whether the alternative add cursor is used. Updated with updateCursor() when changed. */
	private boolean overCursorActive;

	@Override
	public Transferable createTransferable( DragGestureEvent dge ) {
		// Returning null refuses the drag: on an empty selection, on a selection blocked from
		// dragging, or when the selection holds more than these components.
		selectedComponents = owner.formModel.getSelectedComponents();
		if( selectedComponents.length == 0 )
			return null;

		// no drag if the selection can not be dragged
		if( ArrayHelper.isDragBlocked( (FormSelectable[]) selectedComponents ) )
			return null;
		// selection contains more than the selected components
		if( owner.formModel.getSelectionCount() > selectedComponents.length )
			return null;

		// normalize selected components
		selectedComponents = ArrayHelper.normalizeSelection( selectedComponents );

		// Computed after normalization; isRootOnlyTarget() reads it to restrict drops to the root.
		hasNonVisualSelection = ArrayHelper.containsInstanceOf( selectedComponents, FormNonVisual.class );

		return new SingleFlavorTransferable(
			new PaletteItemSource( selectedComponents ),
			ComponentTreePanel.COMPONENT_FLAVOR );
	}

	@Override
	public void onDragEnd( DragSourceDropEvent dsde ) {
		// Clearing selectedComponents makes later drops from outside this tree copy-only; clearing
		// dropAction and dropTarget forces canDropOnNode() to recompute.
		selectedComponents = null;
		dropAction = 0;
		dropTarget = null;
		dropFeedback = null;
	}

	@Override
	public boolean canDropOnNode( TreeDragInfo e, TreePath path, int dropLocation ) {
		if( !e.isDataFlavorSupported( ComponentTreePanel.COMPONENT_FLAVOR ) )
			return false;

		FormComponent dropComponent = owner.getComponentForPath( path );
		int dropAction = e.getDropAction();
		if( dropComponent == null )
			return false;

		// without a selection in this tree only copying is allowed
		if( selectedComponents == null )
		{
			if( dropAction != DnDConstants.ACTION_COPY )
				return false;
		}

		// check whether drop target component is (child of) selected component
		if( selectedComponents != null &&
			ArrayHelper.isDescendantOfAny( dropComponent, selectedComponents ) )
			return false;

		// Locals shadow the fields so the new target can be compared with the remembered one
		// before replacing it.
		ActionContext2 dropTarget;
		int dropIndex;

		// dropLocation 0 adds inside the container, 1 inserts after dropComponent, any other value
		// inserts before it. Example: dropComponent at index 2 with location 1 gives dropIndex 3.
		if( dropLocation == 0 ) {
			// add component at last position in container
			if( !(dropComponent instanceof FormContainer) )
				return false;

			// non-visual components may only be dropped on the root
			if( isRootOnlyTarget() &&
				!(dropComponent instanceof FormRoot) )
				return false;

			FormContainer dropContainer = (FormContainer) dropComponent;
			dropTarget = owner.formModel.getActionContexts().getContext( dropContainer );
			// -1 means append; canDropOnFolder() uses getComponentCount() for the same position.
			dropIndex = -1; // last position
		} else {
			// insert before/after dropComponent
			FormContainer dropContainer = dropComponent.getParent();
			if( dropContainer == null )
				return false;

			// non-visual components may only be dropped before/after children of the root
			if( isRootOnlyTarget() &&
				!(dropContainer instanceof FormRoot) )
				return false;

			dropTarget = owner.formModel.getActionContexts().getContext( dropContainer );
			dropIndex = dropContainer.getComponentIndex( dropComponent );
			if( dropLocation == 1 )
				dropIndex++;
		}
		if( dropTarget == null )
			return false;

		// check whether anything in drop target changed (target container,
		// drop index or drop action)
		if( dropAction == this.dropAction &&
			dropTarget == this.dropTarget &&
			dropIndex == this.dropIndex )
			return (this.dropFeedback != null);

		if( owner.mode == 2 ) {
			// get selected palette item
			PaletteSelection drag = (PaletteSelection)
				owner.formModel.getEditor().getMainFrame().getServices().getService( PaletteSelection.class );
			if( drag != null && drag.getSelectedItem() instanceof ComponentDescriptor2 ) {
				// check whether its component class can be added to the drop target
				Class<?> cls = ((ComponentDescriptor2)drag.getSelectedItem()).getComponentClass();
				if( cls == null || !dropTarget.canAddClass( cls ) )
					return false;
			}
		} else if( this.selectedComponents != null ) {
			// check that selection can be dropped on drop target
			for( FormComponent comp : this.selectedComponents ) {
				if( !dropTarget.canAdd( comp ) )
					return false;
			}
		}

		// clear highlighted drop feedback
		if( this.dropTarget != null )
			((DropTargetContext)this.dropTarget).clearFeedback();

		// remember drop target/index
		this.dropAction = dropAction;
		this.dropTarget = dropTarget;
		this.dropIndex = dropIndex;

		// get drop feedback
		this.dropFeedback = dropTarget.getDropFeedback( new DropRequest(
				dropIndex, selectedComponents, (dropAction == DnDConstants.ACTION_COPY) ) );

		return (this.dropFeedback != null);
	}

	/**
	 * Inside a drag from this tree the decision follows the selection; otherwise it follows the
	 * selected node, where type 3 restricts drops to the root.
	 */
	private boolean isRootOnlyTarget() {
		if( selectedComponents != null ) {
			// visual components: allow dropping anywhere
			// non-visual components: only on root
			return hasNonVisualSelection;
		} else {
			ChoiceResult selectedNode = owner.formModel.getSelectedNode();
			if( selectedNode == null )
				return false;

			// non-visual node: only on root
			return (selectedNode.getType() == 3);
		}
	}

	@Override
	public boolean canDropOnFolder( TreeDropInfo e, TreePath path, int dropLocation ) {
		if( !e.isDataFlavorSupported( ComponentTreePanel.COMPONENT_FLAVOR ) )
			return false;

		FormComponent[] dragComponents = (FormComponent[])
			getTransferData( e, ComponentTreePanel.COMPONENT_FLAVOR );

		FormComponent dropComponent = owner.getComponentForPath( path );
		FormContainer dropContainer;

		if( dropLocation == 0 ) {
			// add component "inside" container (at last position)
			if( !(dropComponent instanceof FormContainer) )
				return false;

			dropContainer = (FormContainer) dropComponent;
		} else {
			// insert before/after dropComponent
			dropContainer = dropComponent.getParent();
			if( dropContainer == null )
				return false;
		}

		ActionContext2 dropTarget = owner.formModel.getActionContexts().getContext( dropContainer );
		if( dropTarget == null )
			return false;

		// check that the form may be modified
		if( !owner.formModel.isEditable() )
			return false;

		if( owner.mode == 2 ) {
			// get selected palette item
			PaletteSelection drag = (PaletteSelection)
				owner.formModel.getEditor().getMainFrame().getServices().getService( PaletteSelection.class );
			if( drag == null || drag.getSelectedItem() == null )
				return false;

			// create and add the component later
			DropResult dropFeedback = this.dropFeedback;
			// Creation is deferred, so this method reports success even if createComponent() later
			// returns null.
			owner.dragListener.runLater( () -> {
				// create component
				FormComponent comp = (FormComponent)
					drag.getSelectedItem().createComponent();
				if( comp == null )
					return;

				// add component to form model
				dropTarget.beginUpdate();
				((DropTargetContext)dropTarget).addComponent(
					comp, dropFeedback );
				dropTarget.endUpdate();
			} );
		} else {
			// moving/copying components to other container
			boolean copy = (e.getDropAction() == DnDConstants.ACTION_COPY);
			// For an inside drop the index is the current child count, so the component is
			// appended.
			int dropIndex;
			if( dropLocation == 0 )
				dropIndex = ((FormContainer)dropComponent).getComponentCount(); // last position
			else {
				dropIndex = dropContainer.getComponentIndex( dropComponent );
				if( dropLocation == 1 )
					dropIndex++;
			}

			// Moves and copies are bracketed by beginUpdate()/endUpdate(); a false result from
			// dropComponents() rejects the drop.
			dropTarget.beginUpdate();
			boolean dropped = dropTarget.dropComponents( dropComponent, dropLocation, dropIndex, dragComponents, copy );
			dropTarget.endUpdate();
			if( !dropped )
				return false;
		}

		return true;
	}

	/**
	 * Logs and returns null on any failure; the caller passes that null on as the dragged
	 * components.
	 */
	private Object getTransferData( TreeDropInfo e, DataFlavor flavor ) {
		Transferable t = e.getTransferable();
		try {
			return ((PaletteItemSource) t.getTransferData( flavor )).getData();
		} catch( Exception ex) {
			Logger2.ErrorLog.log( ex );
			return null;
		}
	}

	@Override
	public boolean canDrop( DropTargetDragEvent e, TreePath path ) {
		// Always accepts here; the real checks happen in canDropOnNode() and canDropOnFolder().
		return true;
	}

	@Override
	public void dropAt( TreePath path, int dropLocation ) {
		// show drop feedback
		Rectangle feedback = dropFeedback.getBounds();
		if( feedback != null )
			((DropTargetContext)dropTarget).showFeedback( feedback );
		else {
			// no feedback available
			((DropTargetContext)dropTarget).clearFeedback();
		}

		// restore add cursor
		if( owner.mode == 2 &&
			owner.secondaryDnd.getDragComponent() != null )
			owner.secondaryDnd.getDragComponent().setCursor( overCursorActive ? CursorFactory.getAddMultiCursor()
					                                                    : CursorFactory.getAddCursor() );
	}

	@Override
	public void clearDropHighlight() {
		// clear drop feedback
		if( dropTarget != null )
			((DropTargetContext)dropTarget).clearFeedback();

		// set no-drop cursor
		if( owner.mode == 2 &&
			owner.secondaryDnd.getDragComponent() != null )
			owner.secondaryDnd.getDragComponent().setCursor( CursorFactory.getRejectCursor() );
	}

	@Override
	public void endDrag() {
		// reset drop information
		dropFeedback = null;
		// selectedComponents is kept here and is only cleared in onDragEnd().
		dropTarget = null;
	}
}
