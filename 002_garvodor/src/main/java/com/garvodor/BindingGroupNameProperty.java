/*
 * Name property bound to a FormBindingGroup rather than a component. It reads the name with
 * getName and writes it through setProperty under the key "name". It reports the group as its form
 * object and says it is not a root child.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

/**
 * Binding group name property.
 */
class BindingGroupNameProperty
	extends ComponentNameProperty
{
	private final FormBindingGroup bindingGroup;

	BindingGroupNameProperty(DesignContext designer, FormBindingGroup bindingGroup) {
		super(designer);
		this.bindingGroup = bindingGroup;
	}

	@Override
	public FormObject getFormObject() {
		return bindingGroup;
	}

	@Override
	protected String getNameValue() {
		return bindingGroup.getName();
	}

	@Override
	protected void setNameValue(String name) {
		bindingGroup.setProperty("name", name);
	}

	@Override
	protected boolean isRootChild() {
		return false;
	}
}
