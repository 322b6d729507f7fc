/*
 * Six constants that classify an identifier: name, class name, property value, aux property value,
 * event handler or bundle.
 */
package com.garvodor;

//---- enum IdentifierKind ------------------------------------------------------

enum IdentifierKind {
	NAME,
	CLASS_NAME,
	PROPERTY_VALUE,
	AUX_PROPERTY_VALUE,
	EVENT_HANDLER,
	BUNDLE
}
