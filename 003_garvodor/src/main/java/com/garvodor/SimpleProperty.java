/*
 * Base for properties whose name, display name and type are fixed at construction; only the
 * preferred flag can change later.
 */
package com.garvodor;

/**
 * Abstract class for simple (non-structured) properties without BeanInfo descriptor.
 */
public abstract class SimpleProperty
	extends AbstractDesignerProperty
{
	private final String name;
	private final String displayName;
	private final Class<?> type;
	/**
	 * False until setPreferred is called; the events and constraints properties set it in their
	 * constructors.
	 */
	private boolean preferred;

	public SimpleProperty( String name, String displayName, Class<?> type ) {
		this.name = name;
		this.displayName = displayName;
		this.type = type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public Class<?> getType() {
		return type;
	}

	@Override
	public boolean isPreferred() {
		return preferred;
	}

	public void setPreferred( boolean preferred ) {
		this.preferred = preferred;
	}
}
