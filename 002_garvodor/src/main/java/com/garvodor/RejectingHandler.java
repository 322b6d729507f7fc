package com.garvodor;

//---- class RejectingHandler ---------------------------------------------

/**
 * Drop handler that never accepts a drop.
 */
class RejectingHandler
	extends ContainerDropHandler
{
	final ContainerBase container;

	RejectingHandler( ContainerBase container ) {
		super( container );
		this.container = container;
	}

	/**
	 * Always false, so every drop on the container is refused, whatever the position or conflicts.
	 */
	@Override
	protected boolean accepts( PointConstraint pc, DropResult dr,
		GridBounds[] conflicts )
	{
		// reject drop
		return false;
	}
}
