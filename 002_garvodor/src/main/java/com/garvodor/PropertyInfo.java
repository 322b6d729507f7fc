package com.garvodor;

import java.beans.PropertyDescriptor;

/**
 * Information about a bean property.
 */
class PropertyInfo
{
	static final int MODE_SIMPLE = 1;
	static final int MODE_BOUND = 2;

	private final String name;
	private String description;
	private final Class<?> type;
	private final boolean preferredBinding;
	private final boolean expert;
	private final boolean readOnly;
	private final int order; // the order of property.

	private final PropertyDescriptor descriptor;
	
	/**
	 * Create an PropertyInformation object for an exiting property.
	 */
	PropertyInfo( PropertyDescriptor desc, boolean preferredBindingProp, int order ) {
		name = desc.getName();
		description = desc.getShortDescription();
		type = desc.getPropertyType();
		// Compared by identity with Boolean.TRUE, so only that instance counts as set.
		preferredBinding = preferredBindingProp ||
				desc.getValue( "preferredBinding" ) == Boolean.TRUE;
		expert = desc.isExpert();
		// A property without a setter is read-only.
		readOnly = desc.getWriteMethod() == null;
		this.order = order;
		descriptor = desc;
	}

	/**
	 * Create an PropertyInformation object with user-defined values
	 * for name, description and type.
	 */
	PropertyInfo( String name, String description, Class<?> type,
		boolean preferredBinding, int order )
	{
		this.name = name;
		this.description = description;
		this.type = type;
		this.preferredBinding = preferredBinding;
		// User-defined properties are never expert or read-only.
		expert = false;
		readOnly = false;
		this.order = order;
		// Without a descriptor, getDescriptor returns null for these properties.
		descriptor = null;
	}

	/** get name of property */
	String getName() {
		return name;
	}

	/** get description of property */
	String getDescription() {
		return description;
	}

	/** set description of property */
	void setDescription( String description ) {
		this.description = description;
	}

	/** get type of property */
	Class<?> getType() {
		return type;
	}

	/** get whether the property is a preferred binding property */
	boolean isPreferredBinding() {
		return preferredBinding;
	}

	/** get whether the property is a expert property. */
	boolean isExpert() {
		return expert;
	}

	/** get whether the property is a readOnly property. */
	boolean isReadOnly() {
		return readOnly;
	}

	/** get the order of property. */
	int getOrder() {
		return order;
	}

	/** get property descriptor of property if created by {@link #PropertyInfo(PropertyDescriptor, boolean, int)}. */
	PropertyDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String toString() {
		return name + " (" + type + ")";
	}
}
