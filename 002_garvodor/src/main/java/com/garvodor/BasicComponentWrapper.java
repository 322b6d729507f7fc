package com.garvodor;

import java.awt.Component;

/**
 * {@link ComponentWrapper2} for an AWT component that is no container.
 */
class BasicComponentWrapper
	extends AwtComponentAdapter
{
	BasicComponentWrapper( Component component ) {
		super( component );
	}
}
