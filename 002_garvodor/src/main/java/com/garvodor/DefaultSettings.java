/*
 * Fixes the IntegerMessageEditor constructor flag to false and adds nothing else.
 */
package com.garvodor;

public class DefaultSettings
	extends IntegerMessageEditor
{
	public DefaultSettings() {
		super( false );
	}
}
