package com.intellij.openapi.roots;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the kinds of library roots.
 */
public class OrderRootType
{
	public static final OrderRootType CLASSES = new OrderRootType( "CLASSES" );
	public static final OrderRootType SOURCES = new OrderRootType( "SOURCES" );

	private final String name;

	protected OrderRootType( String name ) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
