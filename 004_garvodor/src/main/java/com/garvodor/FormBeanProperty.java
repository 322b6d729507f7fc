/*
 * Supplies a named property whose computeValue resolves the stored FormProject through
 * FormObjectUtil.resolveValue on every call, with no caching here.
 */
package com.garvodor;

import java.beans.IntrospectionException;

final class FormBeanProperty extends DefaultPropertyDescriptor {
    final FormProject formModel;

    FormBeanProperty (String name, FormProject formModel)
            throws IntrospectionException {
        super(name);
        this.formModel = formModel;
    }

    @Override
    public Object computeValue() {
        return FormObjectUtil.resolveValue(formModel);
    }
}
