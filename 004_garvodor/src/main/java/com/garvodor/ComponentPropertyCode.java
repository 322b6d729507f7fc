/*
 * Produces, for one property of one form component, a Java getter-call string of the form path +
 * "." + getter + "()". The component path is computed by FormCodeGenerator against the generator's
 * rootComponent. The values passed to the superclass are not used by this class's own two methods.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class ComponentPropertyCode extends ComponentCodeBase {
    final FormComponent component;
    /**
     * May be null; when it is null, or it has no read method, the getter name is built from
     * propertyName instead.
     */
    final PropertyDescriptor descriptor;
    final String propertyName;
    final FormCodeGenerator generator;

    ComponentPropertyCode (FormCodeGenerator generator, FormProject root,
                           DesignContext context, FormObject layout,
                           Object bindingContext, String variableName,
                           boolean layoutRef, boolean canBeStatic,
                           FormComponent component,
                           PropertyDescriptor descriptor, String propertyName) {
        super(root, context, layout, bindingContext, variableName, layoutRef,
                canBeStatic);
        this.generator = generator;
        this.component = component;
        this.descriptor = descriptor;
        this.propertyName = propertyName;
    }

    @Override
    public String getComponentPath(FormComponent component) {
        // The path is always resolved relative to generator.rootComponent, whichever component is
        // passed in.
        return FormCodeGenerator.computeComponentPath(generator, component,
                generator.rootComponent);
    }

    @Override
    public String getSourceExpression() {
        StringBuilder sb = new StringBuilder(32);
        sb.append(FormCodeGenerator.computeComponentPath(generator, component,
                generator.rootComponent)).append('.');
        // The descriptor's real read method name is preferred, so a getter that is not
        // get-prefixed is still called by its own name.
        if (descriptor != null && descriptor.getReadMethod() != null) {
            sb.append(descriptor.getReadMethod().getName());
        } else {
            // This fallback builds a get-prefixed name from propertyName through
            // NameUtils.capitalize.
            sb.append(NameUtils.capitalize("get", propertyName));
        }
        sb.append("()");
        return sb.toString();
    }
}
