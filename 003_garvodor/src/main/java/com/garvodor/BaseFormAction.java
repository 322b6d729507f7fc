package com.garvodor;

/**
 * Base class for form actions.
 */
public abstract class BaseFormAction
	extends BaseAction
{
	public BaseFormAction() {
		// Every subclass gets the same ActionSetup configuration from this constructor.
		ActionSetup.apply( this, 15360 );
	}
}
