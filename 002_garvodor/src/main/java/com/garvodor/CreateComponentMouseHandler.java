package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Mouse handler that creates a new component.
 */
public class CreateComponentMouseHandler
	implements MouseHandler
{
	private final DragManager controller;
	private final LayerNames target;

	/**
	 * A single operation object is reused for the whole press, drag and release sequence.
	 */
	private final CreateOperation createOperation;

	/**
	 * Create component creation handler.
	 *
	 * @param controller the controller
	 * @param target the target to which the operation is reported
	 * @param settings the creation settings passed to the operation
	 */
	public CreateComponentMouseHandler( DragManager controller, LayerNames target, ComponentDescriptor settings ) {
		this.controller = controller;
		this.target = target;

		createOperation = new CreateOperation( "create" );
		createOperation.setDescriptor( settings );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// notify controller about start of operation
		updateFromEvent( e );
		controller.start( createOperation );
		controller.dragOver( createOperation, target );
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		updateFromEvent( e );
		controller.dragOver( createOperation, target );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		// The target is cleared before the final update and finish. endOperation always comes
		// last.
		controller.drop( createOperation, target );

		// final update of created operation
		updateFromEvent( e );
		controller.apply( createOperation );
		controller.end( createOperation );
	}

	@Override
	public void cancel() {
		// Cancelling ends the operation without finishOperation, so nothing is created.
		controller.drop( createOperation, target );
		controller.end( createOperation );
	}

	/**
	 * Update create operation using location and modifiers from mouse event.
	 */
	private void updateFromEvent( final MouseEvent e ) {
		createOperation.setLocation( e.getPoint() );
		// Uses the extended modifier flags of the event.
		createOperation.setFlags( e.getModifiersEx() );
	}
}
