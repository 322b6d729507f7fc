package com.intellij.openapi.util;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a typed key for user data.
 */
public final class Key<T>
{
	private final String name;

	private Key( String name ) {
		this.name = name;
	}

	public static <T> Key<T> create( String name ) {
		return new Key<>( name );
	}

	@Override
	public String toString() {
		return name;
	}
}
