package com.garvodor;

import java.awt.Component;

public class FormDialog
	extends ClassChooserDialog
{
	/**
	 * Class chooser with filtering and preview enabled, tied to the given component node.
	 */
	public FormDialog( Component parent, BeanRuntime runtime, ComputedValue value, ComponentNode node ) {
		super( parent, runtime, null, null, value );
		setTitle( PaletteStrings.getText( 1536 ) );
		setPrimaryText( PaletteStrings.getText( 1537 ) );
		setSecondaryText( PaletteStrings.getText( 1538 ) );

		setFilterEnabled( true );
		setPreviewEnabled( true );

		setComponentNode( node );

		setButtonListener( new ButtonListener() );
	}
}
