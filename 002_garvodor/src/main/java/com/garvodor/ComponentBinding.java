/*
 * Mutable holder for a set of element handles plus a default handle, built on ModifierBits. The
 * copy constructor shares the model's bindings array instead of copying it, and setBinding
 * replaces the array with a single-element one.
 */
package com.garvodor;

public class ComponentBinding
	extends ModifierBits
{
	private ElementHandle[] bindings;
	private ElementHandle defaultBinding;

	public ComponentBinding() {
	}

	public ComponentBinding( Object source ) {
		super( source );
	}

	public ComponentBinding( ComponentBinding model ) {
		super( model );
		bindings = model.bindings;
		defaultBinding = model.defaultBinding;
	}

	public ElementHandle[] getBindings() {
		return bindings;
	}

	public void setBindings( ElementHandle[] bindings ) {
		this.bindings = bindings;
	}

	public void setBinding( ElementHandle ep ) {
		this.bindings = new ElementHandle[] { ep };
	}

	public ElementHandle getDefaultBinding() {
		return defaultBinding;
	}

	public void setDefaultBinding( ElementHandle defaultBinding ) {
		this.defaultBinding = defaultBinding;
	}
}
