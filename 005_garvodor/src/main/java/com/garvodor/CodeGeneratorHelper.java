/*
 * Declares what code generation asks of a component: a name resolver, its class name, creation and
 * set-text expressions built from a pattern, and the imports it needs.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

public interface CodeGeneratorHelper
{
	public ComponentNameResolver getNameResolver();

	public String getComponentClassName( FormComponent component );

	public String getCreateExpression( FormComponent component, String pattern, boolean declaration, FormProject context );

	public String getSetTextExpression( FormComponent component, String pattern, FormProject context );

	public String[] getImports( FormComponent component );
}
