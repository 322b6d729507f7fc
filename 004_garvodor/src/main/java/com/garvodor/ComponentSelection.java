/*
 * Holds an index, a component array and a multi-selection flag in final fields set by the
 * constructor; the getter returns the same array reference that was passed in.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

public class ComponentSelection {
	private final int index;
	private final FormComponent[] components;
	private final boolean allowMulti;

	public ComponentSelection( int index, FormComponent[] components, boolean allowMulti ) {
		this.index = index;
		this.components = components;
		this.allowMulti = allowMulti;
	}

	public int getIndex() {
		return index;
	}

	public FormComponent[] getComponents() {
		return components;
	}

	public boolean isAllowMulti() {
		return allowMulti;
	}
}
