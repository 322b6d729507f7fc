/*
 * Turns a mouse press, drag and release into one move operation on the DragManager. A press
 * records the anchor point and starts the operation. Each later event updates the location, delta
 * and modifier flags and reports dragOver to the target layer. Release drops, updates once more,
 * then applies and ends the operation. cancel drops and ends without applying.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseEvent;

public class MoveDragHandler
	implements MouseHandler
{
	public MoveDragHandler( DragManager controller, LayerNames layerName, ElementHandle dragHandle, ElementHandle[] componentHandles, int axis ) {
		this.lockAxis = axis;
		this.controller = controller;
		this.target = layerName;
		moveOp = new MoveResizeState( "move" );
		moveOp.setBindings( componentHandles );
		moveOp.setDefaultBinding( dragHandle);
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// mouseDragged and mouseReleased compute deltas from this point, so mousePressed must come
		// first.
		pressPoint = e.getPoint();

		updateDrag( e );
		controller.start( moveOp );
		controller.dragOver( moveOp, target );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		updateDrag( e );
		controller.dragOver( moveOp, target );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		controller.drop( moveOp, target );

		updateDrag( e );
		controller.apply( moveOp );

		controller.end( moveOp );
	}

	@Override
	public void cancel() {
		controller.drop( moveOp, target );

		controller.end( moveOp );
	}

	private void updateDrag( MouseEvent e ) {
		// lockAxis 0 moves horizontally only, 1 vertically only
		int dx = (lockAxis == 1) ? 0 : (e.getX() - pressPoint.x);
		int dy = (lockAxis == 0) ? 0 : (e.getY() - pressPoint.y);

		moveOp.setLocation(e.getPoint());
		moveOp.setMoveDelta( new Point(dx, dy));
		moveOp.setFlags( e.getModifiersEx() );
	}
	private final LayerNames target;

	private final DragManager controller;
	private final int lockAxis;

	private final  MoveResizeState moveOp;

	private Point pressPoint;
}
