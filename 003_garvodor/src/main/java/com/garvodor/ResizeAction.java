/*
 * Grows or shrinks each given component by fixed width and height deltas. It reads the current
 * size through getWidth and getHeight and writes the sum to the "width" and "height" constraint
 * properties. A zero delta leaves that dimension alone. The action has work whenever the array is
 * non-empty.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.ActionEvent;

/**
 * Resizes selected components.
 */
class ResizeAction extends ComponentsAction {

    private final int dWidth;
    private final int dHeight;

    /**
     * Constructs an action for resizing components
     *
     * @param dWidth          Adjust by X-axis
     * @param dHeight          Adjust by Y-axis
     */
    public ResizeAction(ComponentCopier copier,
                        DesignContext context,
                        FormComponent[] components,
                        int dWidth,
                        int dHeight ) {
        super(copier, context, components);
        this.dWidth = dWidth;
        this.dHeight = dHeight;
    }


    @Override
    protected boolean hasComponents(FormComponent[] components) {
        return components.length > 0;
    }

    @Override
    protected void performAction(ActionEvent actionEvent, FormComponent[] components) {
        for (FormComponent component : components) {
            if(dWidth != 0){
                // Here x holds the new width; for example 100 with dWidth = -5 gives 95, and no
                // lower bound is applied.
                int x = getWidth(component) + dWidth;
                FormLayoutConstraints constraints = component.getConstraints();
                constraints.setPropertyInt("width", x);
            }
            if(dHeight != 0){
                // Likewise y holds the new height.
                int y = getHeight(component) + dHeight;
                FormLayoutConstraints constraints = component.getConstraints();
                constraints.setPropertyInt("height", y);
            }
        }
    }

}
