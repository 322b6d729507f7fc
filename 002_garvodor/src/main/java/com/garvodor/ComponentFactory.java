/*
 * Creates editor dialog handles by wrapping the given content in a DialogWrapper.
 */
package com.garvodor;

import java.awt.Component;

class ComponentFactory
	implements EditorFactory
{
	@Override
	public DialogHandle create( Component owner, String title, boolean modal, Component content ) {
		return new DialogWrapper( owner, title, modal, content );
	}
}
