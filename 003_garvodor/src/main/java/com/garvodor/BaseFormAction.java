package com.garvodor;

/**
 * Base class for form actions.
 */
public abstract class BaseFormAction
	extends BaseAction
{
	public BaseFormAction() {
		// Every subclass gets the same ActionSetup configuration from this constructor.
		ActionStrings.registerActions( this, 15360 );
	}
}
