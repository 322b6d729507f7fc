/*
 * Record of one bindable property: its name, its type, and the preferred, expert and read-only
 * markers that the chooser tree's filters and renderer use, plus integer flags. Only the short
 * description can change after construction. Instances are built either from a bean
 * PropertyDescriptor or from explicit values, and the synthetic root uses explicit values.
 */
package com.garvodor;

import java.beans.PropertyDescriptor;

/**
 * A property of a component or sub-property that is a possible binding source or target.
 * <p>
 * Also used for the "(root)" node.
 */
class PropertyInfo
{
	/**
	 * These are the same bit values as BindingComboBox.FLAG_EXPERT and FLAG_READ_ONLY, which the
	 * tree uses to test getFlags().
	 */
	static final int FLAG_EXPERT = 1;
	static final int FLAG_READ_ONLY = 2;

	private final String name;
	private String shortDescription;
	private final Class<?> propertyType;
	private final boolean preferred;
	private final boolean expert;
	private final boolean readOnly;
	private final int flags;
	private final PropertyDescriptor descriptor;

	PropertyInfo(PropertyDescriptor descriptor, boolean preferred, int flags) {
		this.name = descriptor.getName();
		this.shortDescription = descriptor.getShortDescription();
		this.propertyType = descriptor.getPropertyType();
		// Preferred when requested, or when the descriptor's "preferredBinding" attribute is the
		// Boolean.TRUE instance; the comparison is by identity.
		this.preferred = preferred || descriptor.getValue("preferredBinding") == Boolean.TRUE;
		this.expert = descriptor.isExpert();
		// A property without a setter counts as read-only.
		this.readOnly = (descriptor.getWriteMethod() == null);
		this.flags = flags;
		this.descriptor = descriptor;
	}

	/**
	 * Properties built from explicit values are never expert or read-only and have no descriptor.
	 */
	PropertyInfo(String name, String shortDescription, Class<?> propertyType, boolean preferred, int flags) {
		this.name = name;
		this.shortDescription = shortDescription;
		this.propertyType = propertyType;
		this.preferred = preferred;
		this.expert = false;
		this.readOnly = false;
		this.flags = flags;
		this.descriptor = null;
	}

	String getName() {
		return name;
	}

	String getShortDescription() {
		return shortDescription;
	}

	void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	Class<?> getPropertyType() {
		return propertyType;
	}

	boolean isPreferred() {
		return preferred;
	}

	boolean isExpert() {
		return expert;
	}

	boolean isReadOnly() {
		return readOnly;
	}

	int getFlags() {
		return flags;
	}

	PropertyDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String toString() {
		return name + " (" + propertyType + ')';
	}
}
