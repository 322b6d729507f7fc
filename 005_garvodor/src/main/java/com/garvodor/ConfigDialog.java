/*
 * Builds a header dialog whose main content is a caller-supplied configuration component and whose
 * button bar holds a single close button; create picks the owner from the window containing any
 * given component.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;

/**
 * Dialog that shows a configuration component.
 */
class ConfigDialog
	extends HeaderDialog
{
	static ConfigDialog create( Component owner, JComponent configUi ) {
		Window window = windowOf( owner );
		// A Dialog window becomes the owner through the Dialog constructor; any other window, null
		// included, is cast to Frame.
		if( window instanceof Dialog )
			return new ConfigDialog( (Dialog)window, configUi );
		return new ConfigDialog( (Frame)window, configUi );
	}

	//---- instance members ---------------------------------------------------
	
    private final JComponent component;

	private ConfigDialog( Frame owner, JComponent component ) {
		super( owner );
		this.component = component;
	}
	
	private ConfigDialog( Dialog owner, JComponent component ) {
		super( owner );
		this.component = component;
	}
	
	@Override
	protected JComponent createMainContent() {
		return component;
	}

	@Override
	protected void fillButtonBar( ButtonBar buttonBar ) {
		buttonBar.addGlue();
		buttonBar.add( createButton( 0, CLOSE_TEXT ) );
	}
}
