/*
 * Computes a boolean stored as an auxiliary property on the form model's root. When the property
 * is unset, the default depends on the component's class if the object belongs to a component, and
 * on the generator-wide setting otherwise. A disabled reason is reported when both this value and
 * the per-object local property are true.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class DefaultVariableLocalProperty extends ObjectProperty {
    public DefaultVariableLocalProperty(DesignContext owner, FormObject object, Object key, PropertyDescriptor descriptor) {
        super(owner, object, key, descriptor);
    }

    @Override
    public Object computeValue() {
        FormObject object = getFormObject();
        // Only auxiliary-property holders carry a component; any other object falls back to the
        // generator-wide default.
        FormComponent component = object instanceof FormAuxiliaryProperties
                ? ((FormAuxiliaryProperties) object).getComponent()
                : null;
        FormModel model = ModelUtils.getModel(object);
        // An object outside any model has no value.
        if (model == null)
            return null;

        return model.getRoot().getAuxiliaryPropertyBoolean("JavaCodeGenerator.defaultVariableLocal",
                component != null
                        ? ModelUtils.isDefaultVariableLocal(component.getClassName(), getOwner().getClassLoader())
                        : CodeGeneratorDefaults.isVariableLocal());
    }

    @Override
    public String getDisabledReason() {
        // A null reason means the property is enabled, so only a TRUE value can disable it.
        if (!Boolean.TRUE.equals(getValue()))
            return null;

        // The per-object property is built fresh by localPropertyFactory on each call; when it is
        // also TRUE, message 1538 is returned as the reason.
        return Boolean.TRUE.equals(ModelUtils.localPropertyFactory.create(getOwner(), getFormObject(), getDescriptor()).getValue())
                ? Messages.getString(1538) : null;
    }
}
