package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Names of a component in the generated Java source.
 */
public class ComponentSelectionUtil
{
	private static final String variableNameKey = "JavaCodeGenerator.variableName";
	private static final String classNameKey = "JavaCodeGenerator.className";

	/**
	 * The class whose code holds the component: the nearest own (nested) class of the component
	 * or its parents (auxiliary "JavaCodeGenerator.className"), or null for the form's class.
	 */
	public static String getVariableName( FormComponent comp ) {
		for( FormComponent c = comp; c != null; c = c.getParent() ) {
			String className = c.getAuxiliaryPropertyString( classNameKey, null );
			if( className != null )
				return className;
		}
		return null;
	}

	/**
	 * The variable name of the component (auxiliary "JavaCodeGenerator.variableName", else its name).
	 */
	public static String getBaseName( FormComponent comp ) {
		return comp.getAuxiliaryPropertyString( variableNameKey, comp.getName() );
	}
}
