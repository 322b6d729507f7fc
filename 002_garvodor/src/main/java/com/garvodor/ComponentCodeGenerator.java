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
	 * Returns the names and values offered for the wrapper's properties.
	 */
	NameResolver getDefaults();

	/**
	 * Returns the class name that the generated field is declared with.
	 */
	String getSuperclassName( FormComponent component );

	/**
	 * Returns the expression that creates the component with the given factory.
	 */
	String generateSeparatorCode( FormComponent component, String factory, boolean emptyText, FormProject project );

	/**
	 * Returns the statement that sets the text of the created component.
	 */
	String generateTextCode( FormComponent component, String separator, FormProject project );

	/**
	 * Returns the extra imports the generated code needs, or null.
	 */
	String[] getImports( FormComponent component );
}
