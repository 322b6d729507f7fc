package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The components that a drag in the component tree (or a click in binding mode) transfers.
 */
public class ComponentTransferData
{
	private final FormComponent[] components;

	public ComponentTransferData( FormComponent[] components ) {
		this.components = components;
	}

	public FormComponent[] getComponents() {
		return components;
	}
}
