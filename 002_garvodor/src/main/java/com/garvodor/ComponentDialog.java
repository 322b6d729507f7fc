/*
 * Shows a given component as the content of a standard dialog whose button bar holds one
 * right-aligned button of type 0, labelled with the OK text.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;

class ComponentDialog
	extends StandardDialog
{
	private final JComponent component;

	ComponentDialog( Component owner, JComponent component ) {
		super( owner );

		this.component = component;
	}

	@Override
	protected JComponent createContentPanel() {
		return component;
	}

	@Override
	protected void addButtons( MigButtonBar bar ) {
		bar.pushXAlignRight();
		bar.addComponent( createButton( 0, okButtonText ) );
	}
}
