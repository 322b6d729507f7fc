package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Generates the Java code for a wrapper component (JGoodies label, separator, title,
 * spacers) that the designer shows in place of the real component.
 * {@link WrapperRegistry} maps the wrapper class names to their generators.
 */
public interface ComponentCodeGenerator
{
	/**
	 * Returns the factory variable that the creation code uses, or null when it needs none.
	 */
	ComponentNameResolver getNameResolver();

	/**
	 * Returns the class name that the generated field is declared with.
	 */
	String getComponentClassName( FormComponent component );

	/**
	 * Returns the expression that creates the component with the given factory variable
	 * (with an empty text in demo mode).
	 */
	String getCreateExpression( FormComponent component, String varName, boolean demoMode, FormProject project );

	/**
	 * Returns the statement that sets the text of the created component.
	 */
	String getSetTextExpression( FormComponent component, String varName, FormProject project );

	/**
	 * Returns the extra imports the generated code needs, or null.
	 */
	String[] getImports( FormComponent component );
}
