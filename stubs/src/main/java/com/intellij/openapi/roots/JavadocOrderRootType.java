package com.intellij.openapi.roots;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the javadoc library roots.
 */
public class JavadocOrderRootType
	extends OrderRootType
{
	private static final JavadocOrderRootType instance = new JavadocOrderRootType();

	private JavadocOrderRootType() {
		super( "JAVADOC" );
	}

	public static JavadocOrderRootType getInstance() {
		return instance;
	}
}
