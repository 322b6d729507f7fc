package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Point;

import javax.swing.SwingConstants;

/**
 * The controller of the edit gestures on the design canvas (the creation tool of the palette's
 * component; the move and resize handles): follows the pointer to the container under it and
 * hands each step to the edit listener that the container's layout handler makes for the edit.
 * A handler without one takes the drop of its {@link DropFeedbackLayer}, as in the component
 * tree. 002 ComponentEditHandler is the same controller in the other generation of the canvas.
 */
class CanvasEditHandler
	implements EditListener
{
	private final DesignContext designer;

	/**
	 * The layout handler under the pointer and its edit listener (null: its drop location).
	 */
	private ContainerHandler activeTarget;
	private EditListener activeHandler;
	private DropResult dropResult;
	private EditListener feedbackHandler;
	private FormComponent[] movingComponents;
	/**
	 * Whether the target follows the pointer ("create" and "move"; "resize" stays on the parent).
	 */
	private boolean retargeting;

	CanvasEditHandler( DesignContext designer ) {
		this.designer = designer;
	}

	//---- EditListener -------------------------------------------------------

	@Override
	public void onStart( EditAction edit ) {
		retargeting = false;
		activeTarget = null;
		activeHandler = null;
		dropResult = null;
		movingComponents = null;

		Object payload = edit.getPayload();
		if( EditAction.CREATE.equals( payload ) ) {
			retargeting = true;
			feedbackHandler = new SingleMoveResizeTool();
		} else if( EditAction.MOVE.equals( payload ) ) {
			retargeting = true;
			movingComponents = toComponents( ((FigureDelta) edit).getFigures() );
			feedbackHandler = new DragTool3();
		} else if( EditAction.RESIZE.equals( payload ) ) {
			FormComponent component = (FormComponent) ((FigureDelta) edit).getPrimaryFigure().getUserObject();
			feedbackHandler = new DragTool3();
			setTarget( edit, designer.getDesignPane().getLayoutHandler( component.getParent() ) );
		}

		if( feedbackHandler != null )
			feedbackHandler.onStart( edit );
	}

	@Override
	public void onStartIn( EditAction edit, LayerNames layers ) {
		if( retargeting )
			retarget( edit );

		if( feedbackHandler != null )
			feedbackHandler.onStartIn( edit, layers );

		if( activeHandler != null )
			activeHandler.onStartIn( activeTarget.adjustDrag( edit ), layers );
		else if( activeTarget != null )
			updateDropResult( edit );
	}

	@Override
	public void onEndIn( EditAction edit, LayerNames layers ) {
		if( feedbackHandler != null )
			feedbackHandler.onEndIn( edit, layers );

		if( activeHandler != null )
			activeHandler.onEndIn( activeTarget.adjustDrag( edit ), layers );
		else if( activeTarget != null )
			((DropFeedbackLayer) activeTarget).resetDragBounds();
	}

	@Override
	public void onCommit( EditAction edit ) {
		if( !designer.canModify() )
			return;

		if( retargeting )
			retarget( edit );

		if( activeHandler != null )
			activeHandler.onCommit( activeTarget.adjustDrag( edit ) );
		else if( activeTarget != null && edit instanceof CreateRequest ) {
			updateDropResult( edit );
			if( dropResult == null )
				return; // the container refuses the component there
			FormComponent component = (FormComponent) ((CreateRequest) edit).getCreationFactory().getNewObject();
			if( component == null )
				return;

			activeTarget.beginUpdate();
			component = ((DropFeedbackLayer) activeTarget).addComponentAtDrop( component, dropResult );
			activeTarget.endUpdate();

			// the new component gets a free name and is selected
			designer.getNameValidator().assignNames( designer.getFormModel() );
			designer.select( component );
		} else if( activeTarget != null && EditAction.MOVE.equals( edit.getPayload() ) ) {
			// as a move in the component tree, at the drop location's index
			FigureDelta move = (FigureDelta) activeTarget.adjustDrag( edit );
			updateDropResult( move );
			if( dropResult == null )
				return;

			activeTarget.beginUpdate();
			activeTarget.moveComponents( ((AbstractFormHandler) activeTarget).getContainer(), SwingConstants.CENTER, dropResult.getIndex(),
				toComponents( move.getFigures() ), move.isResizableInDesign() );
			activeTarget.endUpdate();
		}
	}

	@Override
	public void onFinish( EditAction edit ) {
		if( feedbackHandler != null )
			feedbackHandler.onFinish( edit );

		if( activeHandler != null )
			activeHandler.onFinish( activeTarget.adjustDrag( edit ) );

		activeTarget = null;
		activeHandler = null;
		dropResult = null;
		feedbackHandler = null;
		movingComponents = null;
		designer.getDesignPane().getCanvas().setCursor( null );

		// the palette's component is added once (as a drop in the component tree)
		if( edit instanceof CreateRequest )
			designer.setMode( 0 );
	}

	//---- target -------------------------------------------------------------

	private void retarget( EditAction edit ) {
		ContainerHandler newTarget = findTarget( edit );
		if( newTarget == activeTarget )
			return;

		// the old target ends before the new one starts
		if( activeHandler != null )
			activeHandler.onFinish( activeTarget.adjustDrag( edit ) );
		else if( activeTarget != null )
			((DropFeedbackLayer) activeTarget).resetDragBounds();

		setTarget( edit, newTarget );

		// no container under the mouse takes the edit: the no-drop cursor
		designer.getDesignPane().getCanvas().setCursor( (newTarget != null) ? null : CursorFactory.getRejectCursor() );
	}

	private void setTarget( EditAction edit, ContainerHandler target ) {
		activeTarget = target;
		dropResult = null;
		activeHandler = (target != null) ? target.createDragHandler( target.adjustDrag( edit ) ) : null;
		if( activeHandler != null )
			activeHandler.onStart( target.adjustDrag( edit ) );
	}

	/**
	 * The handler of the innermost container under the pointer that takes the edit (outside the
	 * moved components; for a palette item, one that accepts its class).
	 */
	private ContainerHandler findTarget( EditAction edit ) {
		if( !(edit instanceof LocationProvider) )
			return null;

		FormDesignPane pane = designer.getDesignPane();
		FormComponent component = pane.getFormComponentAt( ((LocationProvider) edit).getLocation() );
		if( movingComponents != null ) {
			while( component != null && ComponentCreator.isContainedIn( component, movingComponents ) )
				component = component.getParent();
		}
		if( component == null )
			return null;

		FormContainer container = (component instanceof FormContainer)
			? (FormContainer) component
			: component.getParent();
		// a palette item only where the container accepts its class (as the tree's drop asks)
		ChoiceResult item = (edit instanceof CreateRequest) ? designer.getItemToAdd() : null;
		Class<?> itemClass = (item != null) ? designer.getBeanAccessor().findClass( item.getClassName() ) : null;
		for( ; container != null; container = container.getParent() ) {
			ContainerHandler handler = pane.getLayoutHandler( container );
			ContainerHandler target = (handler != null) ? handler.withComponent( edit, component ) : null;
			if( target != null && (itemClass == null || target.acceptsClass( itemClass )) )
				return target;
		}
		return null;
	}

	/**
	 * The drop location of the target at the pointer, shown as the target's drop feedback.
	 */
	private void updateDropResult( EditAction edit ) {
		Point p = activeTarget.getDesigner().convertPointFromWindow( ((LocationProvider) edit).getLocation(), activeTarget );
		boolean snapSuppressed = (edit instanceof StyleFlags) && ((StyleFlags) edit).isMovableInDesign();
		dropResult = activeTarget.resolveDropTarget( new DragEvent( p, movingComponents, null, -1,
			edit.getPayload(), false, false, snapSuppressed ) );

		DropFeedbackLayer feedback = (DropFeedbackLayer) activeTarget;
		if( dropResult != null && dropResult.getBounds() != null )
			feedback.setDragBounds( dropResult.getBounds() );
		else
			feedback.resetDragBounds();
	}

	private static FormComponent[] toComponents( InteractiveFigure[] figures ) {
		FormComponent[] components = new FormComponent[figures.length];
		for( int i = 0; i < figures.length; i++ )
			components[i] = (FormComponent) figures[i].getUserObject();
		return components;
	}
}
