/*
 * Shifts each given component by fixed dx and dy offsets. It reads the current position through
 * getX and getY and writes the sum back to the "x" and "y" constraint properties. An axis with a
 * zero offset is left untouched. The action has work whenever the array is non-empty.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.ActionEvent;

/**
 * Moves selected components.
 */
class MoveAction extends ComponentsAction {

    private final int dx;
    private final int dy;

    /**
     * Constructs an action for moving components
     *
     * @param dx          Movement by X-axis
     * @param dy          Movement by Y-axis
     */
    public MoveAction(ComponentCopier copier,
                      DesignContext context,
                      FormComponent[] components,
                      int dx,
                      int dy ) {
        super(copier, context, components);
        this.dx = dx;
        this.dy = dy;
    }


    @Override
    protected boolean hasComponents(FormComponent[] components) {
        // An empty array means there is nothing to move.
        return components.length > 0;
    }

    @Override
    protected void performAction(ActionEvent actionEvent, FormComponent[] components) {
        for (FormComponent component : components) {
            if(dx != 0){
                // For example, x = 10 with dx = -1 stores 9; no lower bound is applied.
                int x = getX(component) + dx;
                FormLayoutConstraints constraints = component.getConstraints();
                constraints.setPropertyInt("x", x);
            }
            if(dy != 0){
                int y = getY(component) + dy;
                FormLayoutConstraints constraints = component.getConstraints();
                constraints.setPropertyInt("y", y);
            }
        }
    }

}
