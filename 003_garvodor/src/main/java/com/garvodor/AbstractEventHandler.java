package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The edit listener that a layout handler makes for the "move" edit of the canvas (the dragged
 * selection, see CanvasEditHandler): asks for the drop location at the mouse (findDropConstraints,
 * by default the handler's resolveDropTarget), shows it as the handler's drop feedback and, on
 * commit, moves the dragged components there (copies them with the copy modifier).
 */
abstract class AbstractEventHandler
	extends EditAdapter
{
	protected final AbstractFormHandler handler;

	/** The dragged components, in the order of the dragged figures. */
	protected FormComponent[] components;
	private FormComponent primaryComponent;
	private DropResult dropLocation;

	AbstractEventHandler( AbstractFormHandler handler ) {
		this.handler = handler;
	}

	@Override
	public void onStart( EditAction edit ) {
		FigureDelta delta = (FigureDelta) edit;
		InteractiveFigure[] figures = delta.getFigures();
		components = new FormComponent[figures.length];
		for( int i = 0; i < figures.length; i++ )
			components[i] = (FormComponent) figures[i].getUserObject();
		primaryComponent = (FormComponent) delta.getPrimaryFigure().getUserObject();
	}

	@Override
	public void onStartIn( EditAction edit, LayerNames layers ) {
		updateDropLocation( (FigureDelta) edit );
		if( dropLocation != null && dropLocation.getBounds() != null )
			handler.setDragBounds( dropLocation.getBounds() );
		else
			handler.resetDragBounds();
	}

	@Override
	public void onEndIn( EditAction edit, LayerNames layers ) {
		handler.resetDragBounds();
	}

	@Override
	public void onCommit( EditAction edit ) {
		FigureDelta delta = (FigureDelta) edit;
		updateDropLocation( delta );
		if( dropLocation == null )
			return;

		handler.beginUpdate();
		moveComponents( delta, dropLocation, delta.isResizableInDesign() );
		handler.endUpdate();
	}

	private void updateDropLocation( FigureDelta delta ) {
		dropLocation = findDropConstraints( new DragEvent( handler.translateDrag( delta ), components,
			primaryComponent.getConstraints(), -1, delta.getPayload(), false,
			delta.isResizableInDesign(), delta.isMovableInDesign() ) );
	}

	/**
	 * The drop location of the dragged components at the mouse, or null if the container refuses
	 * them there.
	 */
	protected DropResult findDropConstraints( DragEvent dragEvent ) {
		return handler.resolveDropTarget( dragEvent );
	}

	/**
	 * The index of the component under the mouse (the one whose figure was pressed) in components.
	 */
	protected int getDragIndex() {
		for( int i = 0; i < components.length; i++ ) {
			if( components[i] == primaryComponent )
				return i;
		}
		return 0;
	}

	/**
	 * Moves (or copies) the dragged components to the drop location.
	 */
	protected abstract void moveComponents( FigureDelta delta, DropResult dropLocation, boolean copy );
}
