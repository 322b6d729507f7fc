/*
 * Carries a property error for a form object: a component name, an optional property name, a
 * message and a cause, though it is not itself a Throwable. When the name can't be found at
 * construction, getCompName tries again on each call.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormObject;

public class FormPropertyException
{
	private FormObject formObject;
	private String compName;
	private final String propertyName;
	private final String message;
	final Throwable cause;

	public FormPropertyException( String compName, String propertyName, String message, Throwable cause ) {
		this.compName = compName;
		this.propertyName = propertyName;
		this.message = message;
		this.cause = cause;
	}

	public FormPropertyException( FormObject formObject, String propertyName, String message, Throwable cause ) {
		this.compName = findComponentName( formObject );
		// The object is kept only when no name was found, so that getCompName can retry later.
		if( this.compName == null )
			this.formObject = formObject;
		this.propertyName = propertyName;
		this.message = message;
		this.cause = cause;
	}

	public FormPropertyException( String message, Throwable cause ) {
		// The cast selects the String constructor, since a bare null would match both
		// four-argument constructors.
		this( (String) null, null, message, cause );
	}

	private static String findComponentName( FormObject formObject ) {
		// find component name to provide it to user
		if( formObject instanceof FormComponent )
			return ((FormComponent)formObject).getName();

		if( formObject instanceof FormLayoutConstraints ) {
			FormComponent comp = ((FormLayoutConstraints)formObject).getComponent();
			if( comp != null )
				return comp.getName();
		}

		return null; // unable to find component name
	}

	public String getCompName() {
		if( compName == null && formObject != null ) {
			compName = findComponentName( formObject );
			// Once a name is found, the object is dropped and the cached name is returned from
			// then on.
			if( compName != null )
				formObject = null;
		}

		return compName;
	}

	public String getDetailMessage() {
		// For example, property "text" with message "invalid" gives: Property "text": invalid.
		return (propertyName != null)
			? "Property \"" + propertyName + "\": " + message
			: message;
	}

	public Throwable getCause() {
		return cause;
	}

	@Override
	public String toString() {
		return getCompName() + ": " + getDetailMessage();
	}
}
