package com.garvodor;

/**
 * A property-table item with a fixed name, display name and value class;
 * the other members keep the defaults of {@link AbstractFormProperty}.
 */
public abstract class AbstractNamedItem
	extends AbstractFormProperty
{
	private final String name;
	private final String displayName;
	private final Class<?> valueClass;

	protected AbstractNamedItem( String name, String displayName, Class<?> valueClass ) {
		this.name = name;
		this.displayName = displayName;
		this.valueClass = valueClass;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return displayName;
	}

	@Override
	public Class<?> getType() {
		return valueClass;
	}
}
