/*
 * Static helpers that read and write a designer's settings by key, delegating to the designer's
 * settings object.
 */
package com.garvodor;

/**
 * Access to designer settings.
 */
public class DesignerSettings
{
	public static String getSetting( DesignContext designer, String key ) {
		return designer.getSettings().get( key );
	}

	public static void setSetting( DesignContext designer, String key, boolean value ) {
		designer.getSettings().set( key, value );
	}
}
