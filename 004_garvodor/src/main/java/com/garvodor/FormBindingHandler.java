/*
 * Declares the hooks that an implementation supplies for form bindings. They cover checking values
 * and component names, formatting values, resolving values and properties, describing layout
 * constraints and specs, and collecting and validating bindings.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.IFormMessage;

import java.util.ArrayList;

/**
 * Provides hooks for binding-related functionality in JFormDesigner.
 */
public interface FormBindingHandler
{
	boolean isSupportedValue( Object value );

	boolean isComponentName( String value );

	String getLabelText( String processComponentName );

	String getConstraintsString( FormLayoutConstraints value );

	boolean isAssignable( String value, Class<?> returnType, Class<?> expectedType );

	boolean acceptsValue( String value, Object selectedValue );

	String formatValue( String value, Object adopt );

	String[] getLayoutSpecs( FormLayoutManager value );

	/**
	 * Both binding checks take the caller's list of errors and return nothing, so one list can
	 * gather the errors of several calls.
	 */
	void collectBindings( FormBinding binding, String value, FormProject target, ArrayList<BindingError> errors );

	Object resolveValue( String value, Object expectedType, String additionalInfo );

	IFormMessage getValidationMessage( Object value );

	void validateBindings( FormBinding value, ArrayList<BindingError> errors );

	Object resolveTypedValue( String value, Object expectedType, String additionalInfo, String expression );

	Object resolveProperty( Object placement, String sourceObjectKey, String sourceObjectKey2 );
}
