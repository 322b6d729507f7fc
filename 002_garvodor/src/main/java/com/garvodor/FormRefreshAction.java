/*
 * Creates a bound action named refresh and registers it with ActionStrings under 4864.
 */
package com.garvodor;

public class FormRefreshAction
	extends BoundAction
{
	public FormRefreshAction() {
		super( "refresh" );
		ActionStrings.registerActions( this, 4864 );
	}
}
