/*
 * The vertical variant of DistributeAction. For each component, the start value is its y and the
 * end value is its height as getHeight reports it, and results are written back only as the "y"
 * constraint property.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Performs vertical distribution of components.
 */
class VerticalDistributor extends DistributeAction {
    public VerticalDistributor( ComponentCopier copier,
                               DesignContext designContext,
                               FormComponent[] components ) {
        super(copier, designContext, components);
        ActionUtils.initAction(this, 2304);
    }

    @Override
    int getStart( FormComponent component ) {
        return getY(component);
    }

    @Override
    int getEnd(FormComponent component) {
        return getHeight(component);
    }

    @Override
    void setY( FormComponent component, int y ) {
        component.getConstraints().setPropertyInt("y", y);
    }
}
