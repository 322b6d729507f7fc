package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Moves components into a card container. No drop location is offered
 * if one of the moved components already belongs to that container.
 */
class CardMoveOperation
	extends AbstractEventHandler
{
	final CardLayoutSupport owner;

	CardMoveOperation( CardLayoutSupport owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected DropResult findDropConstraints( DragEvent dragEvent ) {
		FormContainer parent = owner.getFormContainer();

		// One dragged component already in this container cancels the drop.
		for( FormComponent child : components ) {
			if( child.getParent() == parent )
				return null;
		}

		return super.findDropConstraints( dragEvent );
	}

	@Override
	protected void moveComponents( FigureDelta dragDelta, DropResult dropLocation, boolean copy ) {
		// A drop index of -1 appends at the end.
		owner.addComponents( dropLocation.getIndex(), components, copy );
	}
}
