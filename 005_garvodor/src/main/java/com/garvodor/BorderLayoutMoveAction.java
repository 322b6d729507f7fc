/*
 * Places components moved into a BorderLayout container. The primary moved component takes the
 * constraints of the drop location, and each other one takes a free slot chosen by the owner's
 * findFreeSlot, preferring its current name. The owner then completes the move, and the added
 * components become the selection.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

class BorderLayoutMoveAction extends ContainerCreateTool {
    final BorderLayoutHandler owner;

    BorderLayoutMoveAction(BorderLayoutHandler owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected void addComponents(MoveDragEvent e, DropResult dropLocation, boolean clone) {
        FormContainer parent = owner.getFormContainer();
        FormComponent[] components = new FormComponent[movedComponents.length];

        // add the primary component at the specified location.
        int primaryIndex = getPrimaryIndex();
        // Adding the primary first means its slot already counts as used when findFreeSlot picks
        // slots for the others.
        components[primaryIndex] =
            ComponentCreator.addComponent(parent, movedComponents[primaryIndex], dropLocation.getConstraints(), -1, clone, owner.getDesigner().getDesignContext());

        // add all other components onto their first free slot (preferring their current)
        for (int i = 0; i < movedComponents.length; i++) {
            if (i != primaryIndex) {
                // findFreeSlot skips any name already taken by the primary or by a component added
                // earlier in this loop.
                FormLayoutConstraints constraints = new FormLayoutConstraints(
                    String.class,
                    BorderLayoutHandler.ALL_CONSTRAINT_NAMES[owner.findFreeSlot(parent, movedComponents[i].getConstraints())]);
                components[i] = ComponentCreator.addComponent(
                    parent,
                    movedComponents[i], constraints, -1, clone, owner.getDesigner().getDesignContext());
            }
        }

        owner.completeMove(components, movedComponents);
        owner.getDesigner().setSelection(components);
    }
}
