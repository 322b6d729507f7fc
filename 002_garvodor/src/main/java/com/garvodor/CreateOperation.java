package com.garvodor;

import java.awt.Point;

/**
 * The "create" edit operation: the descriptor of the component to create and the pointer
 * location (modifier flags from ModifierBits).
 */
public class CreateOperation
	extends ModifierBits
	implements LocationProvider
{
	private Point location;
	private ComponentDescriptor descriptor;

	public CreateOperation( Object value ) {
		super( value );
	}

	/**
	 * Null until setLocation is called.
	 */
	@Override
	public Point getLocation() {
		return location;
	}

	public void setLocation( Point location ) {
		this.location = location;
	}

	ComponentDescriptor getDescriptor() {
		return descriptor;
	}

	void setDescriptor( ComponentDescriptor descriptor ) {
		this.descriptor = descriptor;
	}
}
