package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * A request to a drop target (a container's layout handler or the component tree) for the
 * feedback of a drop of components at an index of the container: the dragged components and
 * whether they are copied (else moved).
 */
public class DropRequest
{
	private final int dropIndex;
	private final FormComponent[] components;
	private final boolean copy;

	public DropRequest( int dropIndex, FormComponent[] components, boolean copy ) {
		this.dropIndex = dropIndex;
		this.components = components;
		this.copy = copy;
	}

	public int getDropIndex() {
		return dropIndex;
	}

	public FormComponent[] getComponents() {
		return components;
	}

	public boolean isCopy() {
		return copy;
	}
}
