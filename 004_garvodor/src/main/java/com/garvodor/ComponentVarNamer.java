package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Provides the variable names of form model components.
 */
public interface ComponentVarNamer
{
	/**
	 * Returns the name of a form model component's variable.
	 *
	 * @param  comp  the component
	 * @return variable name
	 */
	String getCompVarName( final FormComponent comp );
}
