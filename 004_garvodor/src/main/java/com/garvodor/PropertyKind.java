/*
 * Enumerates six property kinds, from names and class names to event handlers and bundles.
 */
package com.garvodor;

//---- enum PropertyKind ----------------------------------------------------

enum PropertyKind
{
	NAME,
	CLASS_NAME,
	PROPERTY_VALUE,
	AUX_PROPERTY_VALUE,
	EVENT_HANDLER,
	BUNDLE,
}
