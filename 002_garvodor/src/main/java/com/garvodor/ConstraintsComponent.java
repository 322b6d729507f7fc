/*
 * Exposes a form component's layout constraints as a property whose value is a CC. The two bean
 * accessors cast their arguments and hand off to the protected get/set methods. Those methods go
 * through FormLayoutConstraintUtils on the component's FormLayoutConstraints.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import net.miginfocom.layout.CC;

abstract class ConstraintsComponent<V> extends ConstraintProperty {
    ConstraintsComponent(String tag, String name, Class valueClass, String group,
            Object[] values, String[] watch) {
        super(tag, name, valueClass, group, values, watch);
    }

    @Override
    protected void setBeanValue(Object component, Object value) {
        // A component that is not a FormComponent, or a value that is not a CC, fails here with
        // ClassCastException.
        setLayoutConstraints((FormComponent) component, (CC) value);
    }

    @Override
    protected Object getBeanValue(Object component, boolean forReadCode) {
        return getLayoutConstraints((FormComponent) component, forReadCode);
    }

    protected CC getLayoutConstraints(FormComponent component, boolean forReadCode) {
        FormLayoutConstraints constraints = component.getConstraints();
        // Both branches read the same constraints object; only the utility method used depends on
        // forReadCode.
        return forReadCode
             ? FormLayoutConstraintUtils.parseComponentConstraints(constraints)
             : FormLayoutConstraintUtils.getComponentConstraints(constraints);
    }

    protected void setLayoutConstraints(FormComponent component, CC cc) {
        FormLayoutConstraints constraints = component.getConstraints();
        FormLayoutConstraintUtils.setComponentConstraints(constraints, cc);
    }
}
