package com.garvodor;

import java.util.Objects;

/**
 * A custom MigLayout unit: an identifier that stands for a unit value (e.g. "gap" = "8px").
 * Stored in the preferences as "identifier=value" (plus "=description" if there is one).
 */
public class CustomUnitValue
{
	public final String identifier;
	public final String value;
	public final String description;

	public CustomUnitValue( String identifier, String value, String description ) {
		this.identifier = identifier;
		this.value = value;
		this.description = description;
	}

	/**
	 * Parses the stored form written by {@link #toString()}.
	 */
	public CustomUnitValue( String encoded ) {
		String[] parts = encoded.split( "=", 3 );
		identifier = parts[0];
		value = (parts.length > 1) ? parts[1] : "";
		description = (parts.length > 2) ? parts[2] : null;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof CustomUnitValue) )
			return false;
		CustomUnitValue v = (CustomUnitValue) obj;
		return Objects.equals( identifier, v.identifier ) &&
			Objects.equals( value, v.value ) &&
			Objects.equals( description, v.description );
	}

	@Override
	public int hashCode() {
		return Objects.hash( identifier, value, description );
	}

	@Override
	public String toString() {
		return (description != null)
			? identifier + '=' + value + '=' + description
			: identifier + '=' + value;
	}
}
