package com.garvodor;

import javax.swing.JComponent;

/**
 * Plain {@link javax.swing.JComponent} created by {@link DesignerObjectFactory}.
 */
@SuppressWarnings( "serial" )
class FactoryComponent extends JComponent {
	/**
	 * Keeps the creating factory.
	 */
	final DesignerObjectFactory factory;

	FactoryComponent( DesignerObjectFactory f ){
		factory = f;
	}
}
