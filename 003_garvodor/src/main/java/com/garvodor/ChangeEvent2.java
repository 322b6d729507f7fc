package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * A change of components that a designer action announces to the designer's
 * {@link LayoutChangeListener}s. Type 1: the given components change (e.g. they are deleted);
 * type 2: a component is replaced by another.
 */
public class ChangeEvent2
{
	private final int changeType;
	private final FormComponent[] components;
	private final FormComponent oldComponent;
	private final FormComponent newComponent;

	private ChangeEvent2( int changeType, FormComponent[] components,
		FormComponent oldComponent, FormComponent newComponent )
	{
		this.changeType = changeType;
		this.components = components;
		this.oldComponent = oldComponent;
		this.newComponent = newComponent;
	}

	public static ChangeEvent2 create( FormComponent[] components ) {
		return new ChangeEvent2( 1, components, null, null );
	}

	/**
	 * Type 2: the old component is replaced by the new one.
	 */
	public static ChangeEvent2 createEvent( FormComponent oldComponent, FormComponent newComponent ) {
		return new ChangeEvent2( 2, null, oldComponent, newComponent );
	}

	public int getChangeType() {
		return changeType;
	}

	public FormComponent[] getComponents() {
		return components;
	}

	public FormComponent getOldComponent() {
		return oldComponent;
	}

	public FormComponent getNewComponent() {
		return newComponent;
	}
}
