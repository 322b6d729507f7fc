/*
 * Supplies a component's variable name, the declaration for a given name, and its imports.
 */
package com.garvodor;

public interface ComponentNameResolver
{
	public String getVariableName();

	public String getDeclaration( String varName );

	public String[] getImports();
}
