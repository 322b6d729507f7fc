package com.garvodor;

//---- class ChangeForwarder ------------------------------------------------------

/**
 * Change strategy that forwards the change to the owning handler.
 *
 */
class ChangeForwarder
	extends AbstractEventHandler
{
	ChangeForwarder(TabbedPaneLayoutHandler owner) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected void moveComponents( FigureDelta fd, DropResult dropLocation, boolean live ) {
		// The figure delta is ignored. Only the drop target, the inherited handler and the live
		// flag reach the owner.
		owner.moveComponents( null, -1, dropLocation.getIndex(), components, live );
	}

	final TabbedPaneLayoutHandler owner;
}
