/*
 * Builds the property handles that a property sheet shows for binding groups: one set for a single
 * group and a parallel set for a selection of several groups. Each set is a name handle, then one
 * handle per descriptor from createBoundProperty, then a bindings handle, in that order.
 * findBindingProperties separately narrows the auxiliary descriptors down to the code-generation
 * keys in BINDING_PROPERTIES.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Utility class to build the binding properties.
 */
class BindingActions {
    /**
     * Auxiliary property names kept by findBindingProperties; the panel reads and writes these
     * same two keys.
     */
    private static final String[] BINDING_PROPERTIES = {
        "JavaCodeGenerator.variableModifiers",
        "JavaCodeGenerator.variableLocal"
    };

    /**
     * Get a set of properties for a binding group.
     */
    static BindingHandle[] createBindingActions(DesignContext editor,
                                                FormBindingGroup target) {
        PropertyDescriptor[] properties = createBoundProperty();
        ArrayList<BindingHandle> handles = new ArrayList<>();
        handles.add(new BindingGroupNode(editor, target));
        // Normally this adds one handle for the "bound" descriptor, so the result has three
        // entries; if the descriptor could not be created, the loop adds nothing and only the name
        // and bindings handles remain.
        for(PropertyDescriptor prop : properties)
            handles.add(new ComponentProperty(editor, target, null, prop));
        handles.add(new BindingsNode(editor, target));
        return handles.toArray(new BindingHandle[handles.size()]);
    }

    /**
     * Get the set of properties for one or more binding groups.
     */
    static BindingHandle[] createMultiBindingActions(DesignContext editor,
                                                     FormBindingGroup[] target) {
        PropertyDescriptor[] properties = createBoundProperty();
        ArrayList<BindingHandle> handles = new ArrayList<>();
        handles.add(new BindingGroupNameSource(editor, target));
        for(PropertyDescriptor prop : properties)
            handles.add(new MultiComponentPropertyEdit(editor, target,
                null, prop));
        handles.add(new MultiComponentPropertiesAction(editor, target));
        return handles.toArray(new BindingHandle[handles.size()]);
    }

    private static PropertyDescriptor[] createBoundProperty() {
        try {
            DefaultPropertyDescriptor boundProp =
                new DefaultPropertyDescriptor("bound");
            boundProp.setDisplayName(BindingStrings.getString(7936));
            boundProp.setShortDescription(
                BindingStrings.getString(7937));
            boundProp.setPropertyType(Boolean.TYPE);
            boundProp.setDefaultValue(Boolean.TRUE);
            return new PropertyDescriptor[] {
                boundProp
            };
        } catch(IntrospectionException e) {
            // An empty array rather than null, so callers can loop over the result without a
            // check.
            return new PropertyDescriptor[0];
        }
    }

    static PropertyDescriptor[] findBindingProperties(BeanInfoLookup lookup) {
        PropertyDescriptor[] props = ModelUtil.getAuxiliaryDescriptors(
            new FormComponent[0], lookup);
        // A null from the lookup is passed through as null, unlike a lookup with no matching
        // names, which gives an empty array.
        if (props == null)
            return null;
        ArrayList<PropertyDescriptor> result = new ArrayList<>();
        for(PropertyDescriptor prop : props)
            if (StringUtils.contains(BINDING_PROPERTIES, prop.getName()))
                result.add(prop);
        return result.toArray(new PropertyDescriptor[result.size()]);
    }
}
