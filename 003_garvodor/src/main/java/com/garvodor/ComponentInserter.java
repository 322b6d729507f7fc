package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

class ComponentInserter
	extends AbstractEventHandler
{
	private final AbstractSlotHandler owner;

	ComponentInserter( AbstractSlotHandler owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected void moveComponents( FigureDelta delta, final DropResult indicator, boolean include ) {
		final FormContainer container = owner.getContainer();
		// This array stays parallel to components, so componentsMoved can pair each result
		// with its dragged original.
		FormComponent[] newSelection = new FormComponent[components.length];

		// place dragged component in the indicated cell
		int dragIndex = getDragIndex();
		// Only the component under the pointer goes to the indicated cell. The others are
		// positioned relative to it below.
		newSelection[dragIndex] = ComponentCreator.create( container, components[dragIndex],
			indicator.getConstraints(), -1, include, owner.getDesigner().getDesigner() );

		// re-layout the other dragged components relative to their current slot
		for( int i = 0; i < components.length; i++ ) {
			if( i == dragIndex )
				continue;

			FormLayoutConstraints constr = components[i].getConstraints();
			// The slot is looked up from the component's constraints before it is reinserted.
			String slot = owner.getSlotNameFor( container, constr );

			FormLayoutConstraints movedConstr = owner.createConstraints( slot, constr );

			newSelection[i] = ComponentCreator.create( container, components[i], movedConstr, -1,
				include, owner.getDesigner().getDesigner() );
		}

		// The move is reported before selecting, so the selection refers to the inserted
		// components.
		owner.componentsMoved( newSelection, components );
		owner.getDesigner().selectComponents( newSelection );
	}
}
