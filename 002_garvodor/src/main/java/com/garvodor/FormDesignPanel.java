package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;

import javax.swing.JToolTip;

/**
 * Form design panel that supports mouse and keyboard interactions.
 */
public class FormDesignPanel
	extends DesignCanvasBase
{
	/**
	 * Values accepted by updateCursor. CURSOR_NONE, and any value not listed, yields no cursor.
	 */
	static final int CURSOR_NONE = 0;
	static final int CURSOR_MOVE = 1;
	static final int CURSOR_ADD = 2;
	static final int CURSOR_ADD_MULTI = 3;
	static final int CURSOR_REJECT = 4;

	static final int CURSOR_CROSSHAIR = 100;

	final DesignContext formModel;
	private final ComponentEditHandler mouseHandler;
	Cursor currentCursor;

	private final InlineTextEditor gridLayer;
	final SelectionLayerHandler selectionLayer;
	private final GuideHandler guideLayer;

	private JToolTip toolTip;

	FormDesignPanel( DesignContext designer ) {
		mouseHandler = new ComponentEditHandler( this );
		this.formModel = designer;

		FormInputHandler dispatcher = getInputHandler();

		// create layers
		gridLayer = new InlineTextEditor( designer, dispatcher );
		selectionLayer = new SelectionLayerHandler( designer, dispatcher );
		guideLayer = new GuideHandler( dispatcher );

		// create event dispatcher and handlers
		InputHandlerChain dispatch = dispatcher.getInputDispatcher();
		// Array order is the chain order. setMode inserts handlers relative to it: at index 0, or
		// directly after selectionLayer.
		dispatch.setHandlers(
			new AbstractMouseHandler[] {
				gridLayer,
				new DesignerMouseHandler( designer, dispatcher ),
				new DoubleClickListener( designer, dispatcher ),
				selectionLayer,
				new FormSelectionHandler( designer, dispatcher ),
				guideLayer,
				new ComponentSelectionMouseAdapter( designer, dispatcher ),
				new CanvasMouseHandler( designer, dispatcher ),
				new ContainerInteractionHandler( designer, dispatcher )
			});

		setFocusable( true );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Guards against calls that arrive before the constructor has assigned formModel.
		if( formModel != null )
			refreshLayers( formModel.getActiveModel() );
	}

	/**
	 * Mode 1 puts the insert feedback handler at the head of the chain. Mode 2 adds the rectangle
	 * handler right after selectionLayer. Any other mode only clears. The inline editor is
	 * committed before its layers are cleared.
	 */
	void setMode( int mode ) {
		// commit name editor
		gridLayer.commitEdit();

		clearLayers();
		// Because of the setCursor override, this only resets the cursor when currentCursor is
		// null.
		setCursor( null );

		if( mode == 1 ) {
			// add insert component feedback handler
			FormInputHandler dispatcher = getInputHandler();
			dispatcher.getInputDispatcher().insertHandler(
				new InsertFeedbackHandler( formModel, dispatcher ), 0);
		} else if( mode == 2 ) {
			// add insert component rectangle feedback handler
			InputHandlerChain dispatch = getInputHandler().getInputDispatcher();
			// Must come after clearLayers, which switches insert mode off again.
			selectionLayer.setInsertActive( true );
			dispatch.addHandlerAfter(
				new InsertRectangleHandler( formModel, formModel.getInsertInfo() ), selectionLayer);
		}
	}

	/**
	 * Does nothing unless an InsertRectangleHandler is in the chain, which happens only after
	 * setMode(2).
	 */
	void dispatchEvent( ChoiceResult componentNode ) {
		InsertRectangleHandler insertRectHandler = (InsertRectangleHandler)getInputHandler()
			.getInputDispatcher().getHandlerOfClass( InsertRectangleHandler.class );
		if( insertRectHandler != null )
			insertRectHandler.setComponentNode( componentNode );
	}

	void refreshLayers( FormModel form ) {
		clearLayers();
	}

	private void clearLayers() {
		FormInputHandler dispatcher = getInputHandler();

		// tell handlers that layers are going to be removed
		dispatcher.getInputDispatcher().updateHandlers();

		// finish handlers that are done
		dispatcher.getInputDispatcher().removeDoneHandlers();

		// remove selection handlers
		selectionLayer.setInsertActive( false );
	}

	void onSelectionChanged( FormEvent[] selectionEvents ) {
		// cancel name editor
		gridLayer.cancelEditing();

		guideLayer.resetGuides();
		refreshLayers( formModel.getActiveModel() );
	}

	FormComponent getSelectedComponent() {
		return selectionLayer.getSelectedComponent();
	}

	boolean hasGuides() {
		return guideLayer.hasGuides();
	}

	@Override
	public void paint( Graphics g ) {
		// While the design area is invalid, painting is skipped and another repaint is queued on
		// every call until it becomes valid.
		if( !formModel.isDesignAreaValid() ) {
			// design area is currently invalid
			repaint();
			return;
		}

		super.paint( g );
	}

	/**
	 * Finds the component located at the given point.
	 *
	 * Searches the feedback and handle selections too, so that the
	 * topmost element is found.
	 */
	FormComponent findComponentAt( Point p ) {
		// The feedback-layer hit wins over the handle-layer hit unless the handle's component lies
		// above it. The overlay hit replaces the model hit only when it is a different component
		// that is above.
		FormInputHandler dispatcher = getInputHandler();

		// find component in feedback and handle selections
		SelectionHandles fb = (SelectionHandles)
			dispatcher.getFeedbackLayer().findAt(
			p.x, p.y, SelectionHandles.class, true, false);
		SelectionHandles handle = (SelectionHandles)
			dispatcher.getHandleLayer().findAt(
			p.x, p.y, SelectionHandles.class, true, false);
		FormComponent fbComp = fb != null && fb.getValue() instanceof FormComponent
			? (FormComponent) fb.getValue() : null;
		FormComponent handleComp = handle != null && handle.getValue() instanceof FormComponent
			? (FormComponent) handle.getValue() : null;

		// find topmost component
		FormComponent topComp = fbComp != null ? fbComp : handleComp;
		if( fbComp != null && handleComp != null &&
			Console.isAbove( handleComp, fbComp ) )
		  topComp = handleComp;

		// find component in model
		FormComponent modelComp = formModel.getFormPane()
				.getComponentAt( p );

		// find topmost component
		if( topComp != null && topComp != modelComp && modelComp != null &&
			Console.isAbove( topComp, modelComp ) )
		  return topComp;
		else
			return modelComp;
	}

	void onComponentsRemoved( FormComponent[] removed ) {
	}

	/** (Re)create selection layer, component layers, inter-container layers, etc */
	void rebuildLayers( FormComponent[] selectedComponent ) {
		selectionLayer.updateSelection();

		FormInputHandler inputHandler = getInputHandler();
		ToolHandlerManager manager = inputHandler.getToolHandler();
		LayerNames handleLayer = inputHandler.getHandleLayer();
		LayerNames backdropLayer = inputHandler.getGridLayer();

		// remove handlers from layers and stop selection animation
		manager.clearHandlers();

		// remove selection and (other) tool handles
		handleLayer.removeAll();

		// remove intercontainer handles
		backdropLayer.removeAll();

		// Even with nothing selected, the root's child selections are still added.
		if( selectedComponent.length == 0 ) {
			addNonVisualLayers( handleLayer );
			handleLayer.validate();
			return;
		}

		// Prevents a second container-line layer when several selected components share a parent,
		// or when a selected container is also a parent.
		HashSet<FormContainer> containerAdded = new HashSet<>();
		for( int i = 0; i < selectedComponent.length; i++ ) {
			FormComponent comp = selectedComponent[i];
			ElementHandle selection =
				createComponentLayer( comp, AppContext.getSelectionColor() );
			if( selection != null ) {
				// Only the first selected component gets the active background.
				if( i == 0 && selection instanceof SelectionHandles )
					((SelectionHandles)selection).applyActiveBackground();

				// add selection to layer
				handleLayer.addChild( selection );

				// associate selection with tool handler manager to start animation
				manager.addSelection( selection );
			}

			if( UIColors.isShowParentContainerLines() ||
				UIColors.isShowContainerLines() )
			{
				FormContainer parent = comp.getParent();

				if( UIColors.isShowParentContainerLines() &&
					parent != null && !containerAdded.contains( parent ) &&
					comp != formModel.getRootComponent() )
				{
					Backdrop containerLayer =
						createContainerLayer( parent, false, UIColors.getParentContainerLineColor() );
					if( containerLayer != null )
						backdropLayer.addChild( containerLayer );
					containerAdded.add( parent );
				}

				if( UIColors.isShowContainerLines() &&
					comp instanceof FormContainer && !containerAdded.contains( comp ) )
				{
					Backdrop containerLayer =
						createContainerLayer( (FormContainer)comp, false, UIColors.getContainerLineColor() );
					if( containerLayer != null )
						backdropLayer.addChild( containerLayer );
					containerAdded.add( (FormContainer)comp );
				}
			}
		}

		// add selection layers for the visual components of the root container
		addNonVisualLayers( handleLayer );

		handleLayer.validate();
		backdropLayer.validate();
	}

	/**
	 * Returns null for FormRoot, for deleted components, and when the layout rejects the selection
	 * or no bounds exist. For a pseudo layout (except directly under the root), the parent
	 * container is selected through its own parent's layout.
	 */
	ElementHandle createComponentLayer( FormComponent comp, Color selectionColor ) {
		// do not create layer for root container
		if( comp instanceof FormRoot )
			return null;

		FormComponent compInLayout = comp;
		ElementHandle compLayer = null;
		ActionContext2 containerLayout = null;
		FormContainer parent = comp.getParent();
		if( parent != null ) {
			containerLayout =
				formModel.getFormPane().getContainerLayout(parent);

			// for all but the root component create a selection from the container's layout
			if( compInLayout != formModel.getRootComponent() ) {
				if( containerLayout != null && containerLayout.isPseudoLayout() &&
					parent != formModel.getRootComponent() )
				{
					// use the parent container instead
					compInLayout = parent;

					// get the parent's container layout
					FormContainer parentParent = compInLayout.getParent();
					containerLayout = parentParent != null
						? formModel.getFormPane()
							.getContainerLayout(parentParent) : null;
				}

				// get layer from container layout
				if( containerLayout != null )
					compLayer = containerLayout.createSelection(compInLayout);
			}
		}

		// no layer from a container layout -> use generic selection
		if( compLayer == null )
			compLayer = new SelectionHandles();

		if( compLayer instanceof SelectionHandles )
			((SelectionHandles) compLayer).setMouseHandler( mouseHandler );
		// Each layer must be fresh; the owner layout is assigned only once here.
		assert compLayer.getOwnerLayout() == null;

		// note: the containerLayout may be null
		compLayer.setOwnerLayout( containerLayout );

		compLayer.setHandler( getInputHandler() );
		compLayer.setValue( compInLayout );

		// set selection color
		compLayer.setForeground( selectionColor );

		if( !isLayerValid( compLayer ) )
			return null;

		return compLayer;
	}

	private boolean isLayerValid( ElementHandle layer ) {
		// current component may have been deleted
		if( ((FormComponent) layer.getValue()).getModel() == null )
			return false;

		// current component may not be contained by a container layout
		ActionContext2 containerLayout = (ActionContext2) layer.getOwnerLayout();
		if( containerLayout != null )
			return containerLayout.validateSelection( layer );
		else
			return updateLayerBounds( layer );
	}

	/**
	 * Update layer bounds according to the current layout.
	 * Returns false if no bounds are available for the component.
	 */
	private boolean updateLayerBounds( ElementHandle layer ) {
		// get component
		FormComponent comp = (FormComponent) layer.getValue();

		// ask layout for current bounds
		Rectangle compRect = formModel.getFormPane()
				.getBounds(comp);

		// When no bounds are available, the existing bounds are left unchanged.
		if( compRect != null ) {
			// update layer bounds
			layer.setElementBounds( compRect );
		}

		return compRect != null;
	}

	Backdrop createContainerLayer( FormContainer container, boolean forInsert,
		Color lineColor )
	{
		FormPane contPane = formModel.getFormPane();

		// get container layout
		ActionContext2 containerLayout = contPane.getContainerLayout( container );
		// A pseudo layout has no container lines of its own, so the parent's layout draws them.
		// Null is returned if no layout, no container component, or no paintable component is
		// found.
		if( containerLayout != null && containerLayout.isPseudoLayout() ) {
			// use the container layout of the parent container instead
			containerLayout = contPane.getContainerLayout( container.getParent() );
		}
		if( containerLayout == null )
			return null;

		FormContainer2 containerComp = containerLayout.getContainerComponent();

		// check whether container can be painted
		if( containerComp == null || !containerComp.isPaintable() )
			return null;

		// create layer from container layout
		Backdrop layer = containerLayout.createContainerLayer(
			contPane.getContainerGeometry( containerComp, 0, 0 ), forInsert );
		if( layer != null ) {
			layer.setForeground( lineColor );
			assert layer.getOwnerLayout() == null;
			// removeInvalidContainerLayers relies on every layer in the grid layer having an owner
			// layout.
			layer.setOwnerLayout( containerLayout );
		}
		return layer;
	}

	/**
	 * Adds a RootComponentSelection for each root child that is not a FormNonVisual and has
	 * bounds.
	 */
	private void addNonVisualLayers( LayerNames layer ) {
		FormContainer rootComp = formModel.getModel().getRoot();
		FormComponent[] childComps = rootComp.getComponents();

		for( FormComponent comp : childComps ) {
			if( !(comp instanceof FormNonVisual) ) {
				RootComponentSelection selection = new RootComponentSelection();

				selection.setMouseHandler( mouseHandler );
				selection.setHandler( getInputHandler() );
				selection.setValue( comp );

				// compute bounds
				if( updateLayerBounds( selection ) ) {
					// add selection to layer
					layer.addChild( selection );
				}
			}
		}
	}

	/** remove selection layer, component layers and inter-container layers that are no longer valid */
	void validateLayers() {
		removeInvalidComponentLayers();
		removeInvalidContainerLayers();
	}

	/** remove selection layer and component layers that are no longer valid */
	void removeInvalidComponentLayers() {
		// update selection
		selectionLayer.updateSelection();

		// From here on, the local selectionLayer shadows the field and means the handle layer.
		LayerNames selectionLayer = getInputHandler().getHandleLayer();
		// Iterates backwards so remove(i) never shifts elements that have not been visited yet.
		for( int i = selectionLayer.getChildCount() - 1; i >= 0; i-- ) {
			Backdrop layer = selectionLayer.getChild( i );
			if( !(layer instanceof ElementHandle) )
				continue; // ignore non-selection layers

			if( layer instanceof RootComponentSelection ) {
				// root component selections have no container layout
				if( !updateLayerBounds( (ElementHandle) layer ) )
					selectionLayer.removeChild( i );
				continue;
			}

			ElementHandle compLayer = (ElementHandle) layer;
			// check container layout
			if( (ActionContext2) compLayer.getOwnerLayout() != formModel.getFormPane().getContainerLayout(
				((FormComponent) compLayer.getValue()).getParent()))
			{
				// container layout changed -> remove
				selectionLayer.removeChild( i );
				continue;
			}

			// check whether layer is still valid
			if( !isLayerValid( compLayer ) )
				selectionLayer.removeChild( i );
		}

		// notify layer that children changed
		selectionLayer.validate();
	}

	/** remove inter-container layers that are no longer valid */
	void removeInvalidContainerLayers() {
		LayerNames containerLayers = getInputHandler().getGridLayer();
		for( int i = containerLayers.getChildCount() - 1;
			 i >= 0; i-- )
		{
			Backdrop layer = containerLayers.getChild( i );
			ActionContext2 containerLayout =
				(ActionContext2) layer.getOwnerLayout();
			// Dereferenced without a null check; only layers from createContainerLayer, which
			// always have an owner, belong here.
			if( containerLayout.isDisposed() ) {
				// container may have been deleted
				containerLayers.removeChild( i );
				continue;
			}

			FormContainer2 containerComp =
					containerLayout.getContainerComponent();

			// check whether the layer is still valid
			if( containerLayout.validateContainerLayer( layer, formModel.getFormPane()
				.getContainerGeometry( containerComp, 0, 0 ) ) )
			{
				// update layer
				layer.updateLayer();
			} else {
				// layer no longer needed
				containerLayers.removeChild( i );
			}
		}

		// notify layer that children changed
		containerLayers.validate();
	}

	void updateCursor( int modifiers ) {
		Cursor desiredCursor = null;
		switch( modifiers ) {
			case CURSOR_MOVE:
				desiredCursor = CursorFactory.getMoveCursor();
				break;
			case CURSOR_ADD:
				desiredCursor = CursorFactory.getAddCursor();
				break;
			case CURSOR_ADD_MULTI:
				desiredCursor = CursorFactory.getAddMultiCursor();
				break;
			case CURSOR_REJECT:
				desiredCursor = CursorFactory.getRejectCursor();
				break;
			case CURSOR_CROSSHAIR:
				desiredCursor = Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR );
				break;
		}
		// Compared by reference. currentCursor is set first because the setCursor override
		// substitutes it.
		if( desiredCursor != currentCursor ) {
			currentCursor = desiredCursor;
			setCursor( currentCursor );
		}
	}

	/**
	 * While currentCursor is non-null, cursors passed in by callers are ignored.
	 */
	@Override
	public void setCursor(Cursor cursor) {
		// If a "current/desired cursor" is set, then use this cursor
		// instead of the caller given cursor.
		super.setCursor( currentCursor != null ? currentCursor : cursor );
	}

	ComponentEditHandler getMouseHandler() {
		return mouseHandler;
	}

	void showToolTip( String text, int x, int y ) {
		// remove tooltip ?
		if( text == null ) {
			hideToolTip();
			return;
		}

		// create tooltip if necessary
		if( toolTip == null )
			toolTip = createToolTip();

		toolTip.setTipText( text );

		// add tooltip to canvas if necessary
		if( toolTip.getParent() == null )
			add( toolTip );

		// show tooltip
		int offsetX = UIScaler.scale2( 8 );
		int offsetY = UIScaler.scale2( 16 );
		// With a CursorFactory cursor showing, the tip is placed further from the pointer.
		if( currentCursor != null &&
			(currentCursor == CursorFactory.getMoveCursor() ||
			 currentCursor == CursorFactory.getAddCursor() ||
			 currentCursor == CursorFactory.getAddMultiCursor() ||
			 currentCursor == CursorFactory.getRejectCursor()) )
		{
			offsetX = UIScaler.scale2( 16 );
			offsetY = UIScaler.scale2( 32 );
		}
		int px = x + offsetX;
		int py = y + offsetY;
		Dimension tipSize = toolTip.getPreferredSize();
		Rectangle visibleRect = getVisibleRect();

		// Right and bottom clamps run before left and top, so a tip larger than the view aligns to
		// the left or top edge. With x=0, width=100, a 150-wide tip at 20 goes to -50, then 0.
		if( px+tipSize.width > visibleRect.x+visibleRect.width )
			px = visibleRect.x + visibleRect.width - tipSize.width;
		if( py+tipSize.height > visibleRect.y+visibleRect.height )
			py = visibleRect.y + visibleRect.height - tipSize.height;
		if( px < visibleRect.x )
			px = visibleRect.x;
		if( py < visibleRect.y )
			py = visibleRect.y;

		toolTip.setBounds( px, py, tipSize.width, tipSize.height );
		toolTip.repaint();
	}

	void hideToolTip() {
		if( toolTip != null ) {
			// unset tooltip
			repaint( toolTip.getBounds() );

			// remove tooltip
			remove( toolTip );
		}
		toolTip = null;
	}
}
