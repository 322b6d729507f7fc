package com.garvodor.model;

//---- class FormReference ----------------------------------------------------

/**
 * A property value that refers to another component of the form by its name.
 */
public class FormReference
{
	private final String name;

	public FormReference( String name ) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof FormReference &&
			(name != null ? name.equals( ((FormReference)obj).name ) : ((FormReference)obj).name == null);
	}

	@Override
	public int hashCode() {
		return (name != null) ? name.hashCode() : 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
