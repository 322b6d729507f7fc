package com.garvodor;

import java.awt.Component;
import java.util.EventObject;

/**
 * A transition of an animating layout (FormDesigner): 101 = the animation of the container
 * ended, 102 = a component moved (value = its new bounds), 104 = a component must be repainted.
 */
public class TransitionEvent
	extends EventObject
{
	private final int id;
	private final Component component;
	private final Object value;

	public TransitionEvent( Object source, int id, Component component, Object value ) {
		super( source );
		this.id = id;
		this.component = component;
		this.value = value;
	}

	public int getID() {
		return id;
	}

	public Component getComponent() {
		return component;
	}

	public Object getValue() {
		return value;
	}
}
