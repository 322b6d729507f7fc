package com.garvodor;

/**
 * The move of components within or into a card layout container: the dragged components become
 * cards at the drop location's index (copies with the copy modifier).
 */
class CardMoveOperation
	extends AbstractEventHandler
{
	private final CardLayoutSupport owner;

	CardMoveOperation( CardLayoutSupport owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected void moveComponents( FigureDelta delta, DropResult dropLocation, boolean copy ) {
		owner.addComponents( dropLocation.getIndex(), components, copy );
	}
}
