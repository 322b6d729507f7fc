package com.garvodor;

public class RefreshAction
	extends BoundAction
{
	/**
	 * Registration uses the numeric code as given, after the action key is set by super.
	 */
	public RefreshAction() {
		super( "refresh" );
		ActionStrings.registerActions( this, 4864 );
	}
}
