/*
 * SettingsBase subclass whose only behavior is passing true to the base constructor.
 */
package com.garvodor;

public class DefaultSettings2
	extends SettingsBase
{
	public DefaultSettings2() {
		super( true );
	}
}
