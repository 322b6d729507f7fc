package com.garvodor;

/**
 * The value of a property that is not set at all (e.g. no paint chosen in the paint editor).
 * A property row whose instance is this value is read-only and reads as null.
 */
public final class UnsetValue
{
	public static final UnsetValue INSTANCE = new UnsetValue();

	private UnsetValue() {
	}
}
