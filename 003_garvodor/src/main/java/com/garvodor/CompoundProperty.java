/*
 * Presents one layout-constraints property for several components at once. The first component and
 * value act as the representative for the superclass, and its container handler supplies both the
 * combined delegate and the child properties. components must be non-empty, and all of them are
 * treated through that first handler.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;

/**
 * Array of components, which appears as one property in the properties table.
 */
public class CompoundProperty
	extends ConstraintsProperty
	implements ValueProperty
{
	private final FormComponent[] components;
	private final ComponentNode[] componentValues;

	public CompoundProperty(DesignContext designer, FormComponent[] components, ComponentNode[] componentValues) {
		super(designer, components[0], componentValues[0]);

		this.components = components;
		this.componentValues = componentValues;

		ContainerHandler containerHandler = getConstraintsHandler(components[0]);
		delegate = containerHandler.createConstraintsProperty(components);
	}

	@Override
	public BindingHandle[] getChildProperties() {
		ContainerHandler containerHandler = getConstraintsHandler(components[0]);

		// sub properties for delegate
		BindingHandle[] subProperties = containerHandler.createConstraintsChildren(components);
		if (subProperties != null) {
			return subProperties;
		}

		PropertyDescriptor[] propertyDescriptors = containerHandler.getConstraintsPropertyDescriptors(components);
		if (propertyDescriptors == null) {
			return null;
		}

		// Parallel to components, so each CompoundSubProperty edits the constraints of every
		// component together.
		FormLayoutConstraints[] constrs = new FormLayoutConstraints[components.length];
		for (int i = 0; i < components.length; i++) {
			constrs[i] = components[i].getConstraints();
		}

		BindingHandle[] properties = new BindingHandle[propertyDescriptors.length];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new CompoundSubProperty(this, model, constrs, componentValues,
				propertyDescriptors[i]);
		}
		return properties;
	}

	@Override
	public boolean hasSameValues() {
		if (delegate != null && delegate instanceof ValueProperty) {
			return ((ValueProperty) delegate).hasSameValues();
		}

		// Without a value-aware delegate, equality is judged by the handler's text description of
		// each component's constraints; a component without a handler yields null. E.g. keys "a",
		// "a", "b" return false at the third.
		String cid = getConstraintsKey(components[0]);
		for (int i = 1; i < components.length; i++) {
			if (!StringUtils.equal(cid, getConstraintsKey(components[i]))) {
				return false;
			}
		}
		return true;
	}

	private String getConstraintsKey(FormComponent comp) {
		ContainerHandler h = getConstraintsHandler(comp);
		return (h == null) ? null : h.describeConstraints(comp.getConstraints());
	}
}
