/*
 * Adds no members; the superclass must be fully qualified because both classes share one simple
 * name.
 */
package com.garvodor.eclipse;

public class NewFormWizard
	extends com.garvodor.NewFormWizard
{
}
