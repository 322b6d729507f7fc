/*
 * Action that moves the chooser to the home directory reported by its FileSystemView.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

class GoHomeAction
	extends BaseAction
{
	final FileChooserPanel chooser;

	GoHomeAction( FileChooserPanel chooser )
	{
		this.chooser = chooser;

		FileChooserStrings.addStrings( this, 532 );

		// The action is disabled up front if no usable home folder can be found when it is
		// created.
		if( getHomeFolder() == null )
			setEnabled( false );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		chooser.setCurrentDirectory( getHomeFolder() );
	}

	private File getHomeFolder() {
		File dir = chooser.fileSystemView.getHomeDirectory();
		// If that home directory equals the first root, the user.home system property is used
		// instead, and it is dropped if the chooser cannot navigate to it.
		if( dir != null && dir.equals( chooser.fileSystemView.getRoots()[0] ) ) {
			// home directory is the first root: use the user's home folder instead
			dir = chooser.fileSystemView.createFileObject( System.getProperty( "user.home" ) ); //$NON-NLS-1$
			if( !chooser.isNavigable( dir ) )
				dir = null;
		}

		return dir;
	}
}
