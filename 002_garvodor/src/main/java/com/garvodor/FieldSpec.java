/*
 * Mutable record of a field's name, index, separator character and required flag.
 */
package com.garvodor;

public class FieldSpec
{
	public String name;

	public int index;

	public char separator;

	public boolean required;
}
