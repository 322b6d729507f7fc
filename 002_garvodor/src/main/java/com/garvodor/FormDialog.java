/*
 * Bean selection panel set up for choosing several classes at once, filtered by JavaBeanFilter,
 * with the classpath shown and taken from the given node.
 */
package com.garvodor;

import java.awt.Component;

public class FormDialog
	extends BeanSelectionPanel
{
	public FormDialog( Component parent, BeanRuntime runtime, ComputedValue value, ComponentNode node ) {
		super( parent, runtime, null, null, value );
		setTitle( PaletteStrings.getText( 1536 ) );
		setHeaderTitle( PaletteStrings.getText( 1537 ) );
		setHeaderMessage( PaletteStrings.getText( 1538 ) );

		setMultiSelect( true );
		setClasspathVisible( true );

		setClasspath( node );

		setFilter( new JavaBeanFilter() );
	}
}
