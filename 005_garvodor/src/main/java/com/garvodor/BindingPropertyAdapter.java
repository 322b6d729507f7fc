/*
 * Forwards each text it is handed to BindingPropertySetter.apply unchanged.
 */
package com.garvodor;

public class BindingPropertyAdapter
	extends AbstractTextHandler
{
	@Override
	protected void handleText( String imageData ) {
		BindingPropertySetter.apply( imageData );
	}
}
