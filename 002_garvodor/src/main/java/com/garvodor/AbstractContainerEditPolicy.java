package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class AbstractContainerEditPolicy
	extends BaseEditPolicy
	implements ContainerPolicy
{
	protected void clearDrag() {
	}

	@Override
	public DropResult getDropTarget( PointConstraint dragPoint ) {
		Point point = dragPoint.getPoint();
		FormContainer2 target = getContainerWrapper();
		ComponentWrapper2 dropNode = target.findChildAt( point.x, point.y );

		// check whether mouse is over the container
		if( dropNode != null && !ComponentUtils.isSame( dropNode, target ) ) {
			// mouse is over child of container

			// find top-most child beneath the target container and show its bounds
			while( dropNode != null && !ComponentUtils.isSame( dropNode.getParentWrapper(), target ) )
				dropNode = dropNode.getParentWrapper();
			showFeedback( dropNode.getWrapperBounds() );

			// mouse is not over container
			return null;
		}

		// "clear" drag feedback
		clearFeedback();

		// compute position for dragged object, taking snap into account
		if( !dragPoint.isSnapSuppressed() )
			point = Interpolator.interpolatePoint( point, null, getGridSize(), getGridOrigin() );

		// compute drop target
		return new DropResult( null, -1, null, GeometryText.describePoint( point ) );
	}

	@Override
	public boolean pasteComponents( FormComponent nodeAt, int contentType, int flavorIndex, FormComponent[] nodes, boolean pasteAddCopy ) {
		FormContainer container = getFormContainer();
		// A negative flavorIndex appends after the last component.
		int dropIndex = (flavorIndex >= 0) ? flavorIndex : container.getComponentCount();

		// compute constraints
		FormLayoutConstraints[] constraints = computeConstraints( nodes, container, pasteAddCopy );

		// paste
		FormComponent[] components = ArrayHelper.addComponents(
			nodes, container, constraints, dropIndex, pasteAddCopy,
			getBoundsProvider().getDesigner() );

		// select components
		getBoundsProvider().selectComponents( components );

		return true;
	}

	@Override
	public void placeComponents( FormComponent[] comps, FormLayoutConstraints[] ncInfo, Rectangle[] bounds, int mouseButton ) {
		// compute minimum x/y offset
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		for( int i = 0; i < comps.length; i++ ) {
			minX = Math.min( minX, bounds[i].x );
			minY = Math.min( minY, bounds[i].y );
		}

		// compute nextPastePoint
		FormContainer container = getFormContainer();
		Point nextPastePoint = getNextPastePoint();

		// place components
		Dimension tempMinSize = new Dimension();
		for( int i = 0; i < comps.length; i++ ) {
			Point placePoint = new Point( nextPastePoint.x + (bounds[i].x - minX), nextPastePoint.y + (bounds[i].y - minY) );
			Dimension bs = bounds[i].getSize();
			FormLayoutConstraints layoutInfo = createConstraints( comps[i], placePoint, bs, tempMinSize );
			container.add( comps[i], layoutInfo );
		}

		// select components
		getBoundsProvider().selectComponents( comps );
	}

	/**
	 * An empty container gives (0,0). Otherwise x is 0 and y is 5px below the lowest child bottom,
	 * so bottoms 40 and 90 give (0,95).
	 */
	protected Point getNextPastePoint() {
		FormContainer2 target = getContainerWrapper();
		int targetCount = target.getComponentCount();
		if( targetCount == 0 )
			return new Point();

		// find bottom-most component position
		int y = 0;
		for( int i = 0; i < targetCount; i++ ) {
			ComponentWrapper2 child = target.getChild( i );
			y = Math.max( y, child.getY() + child.getHeight() );
		}

		// 5px below bottom-most component
		return new Point( 0, y + 5 );
	}

	protected FormLayoutConstraints[] computeConstraints( FormComponent[] comps, FormContainer container, boolean pasteAddCopy ) {
		FormLayoutConstraints[] resultInfos = new FormLayoutConstraints[comps.length];
		ComponentBoundsProvider boundsProvider = getBoundsProvider();

		// compute left and top of pasted components
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		Rectangle[] boundsArr = new Rectangle[comps.length];
		for( int i = 0; i < comps.length; i++ ) {
			// copies and components from other containers get new positions
			if( pasteAddCopy || comps[i].getParent() != container ) {
				// compute component bounds
				boundsArr[i] = boundsProvider.getComponentBounds( comps[i] );

				// compute top-left of pasted components
				minX = Math.min( minX, boundsArr[i].x );
				minY = Math.min( minY, boundsArr[i].y );
			}
		}

		Point pasteLoc = getNextPastePoint();
		Dimension tempMinSize = new Dimension();

		// compute resultInfos
		for( int i = 0; i < comps.length; i++ ) {
			if( boundsArr[i] != null ) {
				Point placePoint = new Point( pasteLoc.x + boundsArr[i].x - minX, pasteLoc.y + boundsArr[i].y - minY );
				Dimension bs = boundsArr[i].getSize();
				resultInfos[i] = createConstraints( comps[i], placePoint, bs, tempMinSize );
			} else {
				// components already in this container keep a copy of their constraints
				resultInfos[i] = (FormLayoutConstraints) comps[i].getConstraints().clone();
			}
		}

		return resultInfos;
	}

	@Override
	public boolean canResize() {
		return false;
	}

	@Override
	public ElementHandle createSelectionDecorator( FormComponent node ) {
		return new SelectionHandles( 255 );
	}

	@Override
	public ComponentTraversalBase createDragHandler() {
		return new ContainerBoundsLayout( this );
	}

	@Override
	public DragManager createDragManager( EditOperation request ) {
		Object type = request.getValue();
		// Move and resize drags use the move/resize manager. Other request types fall back to the
		// base policy.
		if( "move".equals( type ) || "resize".equals( type ) )
			return new MoveResizeDragManager( this );
		return super.createDragManager( request );
	}

	/** Shared origin point (0,0). */
	private static final Point ZERO_POINT = new Point();

	protected Point getOrigin() {
		return ZERO_POINT;
	}
}
