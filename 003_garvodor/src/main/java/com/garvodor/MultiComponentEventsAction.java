/*
 * Events property for a multi-selection: only the first component reaches the superclass, the
 * value is a fixed message, and no child properties or actions are offered.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.Action;

/**
 * Multi component event handlers property.
 */
public class MultiComponentEventsAction
	extends EventsProperty
{
	public MultiComponentEventsAction(DesignContext designer, FormComponent[] components) {
		super(designer, components[0]);
	}

	@Override
	public Object getValue() {
		return ResourceMessages.getMessage(0);
	}

	@Override
	public BindingHandle[] getChildProperties() {
		return null;
	}

	@Override
	public Action[] getActions() {
		return null;
	}
}
