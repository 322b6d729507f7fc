package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

/**
 * Moves the dragged components to their new positions.
 */
class ComponentInsertAction
	extends SectionPainterBase
{
	final GridModel owner;

	ComponentInsertAction( GridModel owner ) {
		super( owner );
		this.owner = owner;
	}

	@Override
	protected void moveComponents( MoveResizeState resizeState, DropResult dropResult, boolean wholeRow ) {
		FormContainer container = owner.getContainer();
		// Indexed in parallel with draggedComponents, so replaceComponents can pair each new
		// component with the one it replaces.
		FormComponent[] newComponents = new FormComponent[draggedComponents.length];

		// Only the selected component goes to the drop constraints. The others keep their current
		// cells.
		int selectedIndex = getSelectedIndex();

		// set new bounds of the selected component
		FormComponent selectedComponent = ArrayHelper.moveComponent( container, draggedComponents[selectedIndex],
			dropResult.getConstraints(), -1, wholeRow, owner.getFormEditor().getFormModel() );
		newComponents[selectedIndex] = selectedComponent;

		// set new bounds of the other components
		for( int i = 0; i < draggedComponents.length; i++ ) {
			if( i == selectedIndex )
				continue;

			// get new pos and size of other component
			FormLayoutConstraints oldConstraints = draggedComponents[i].getConstraints();
			// A round trip through cell bounds rebuilds constraints for the component at its
			// current position.
			FormLayoutConstraints tempConstraints = owner.toConstraints( owner.toCellBounds( container, oldConstraints ), oldConstraints );

			newComponents[i] = ArrayHelper.moveComponent( container, draggedComponents[i],
				tempConstraints, -1, wholeRow, owner.getFormEditor().getFormModel() );
		}

		// set new bounds of the components
		owner.replaceComponents( newComponents, draggedComponents );
		// Selection moves to the replacement components.
		owner.getFormEditor().setSelection( newComponents );
	}
}
