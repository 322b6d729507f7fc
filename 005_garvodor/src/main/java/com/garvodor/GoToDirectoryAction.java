/*
 * Action that moves the chooser to one fixed directory, shown with the given name and icon.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Icon;

class GoToDirectoryAction
	extends BaseAction
{
	private final File dir;
	final FileChooserPanel chooser;

	/**
	 * @param dir maybe null
	 */
	GoToDirectoryAction( FileChooserPanel chooser, String name, Icon icon, File dir )
	{
		this.chooser = chooser;
		this.dir = dir;

		configure( name, null, null, null, null );
		putValue( SMALL_ICON, icon );

		// The action is disabled if no directory was given or if the chooser cannot navigate to it
		// when the action is created.
		if( dir == null || !chooser.isNavigable( dir ) )
			setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		chooser.setCurrentDirectory( dir );
	}
}
