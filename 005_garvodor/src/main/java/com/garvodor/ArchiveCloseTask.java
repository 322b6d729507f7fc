package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer task that closes all opened JAR files.
 */
class ArchiveCloseTask
	implements ActionListener
{
	final JarArchive archive;

	ArchiveCloseTask( JarArchive archive ) {
		this.archive = archive;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Closes every open archive, not only the one passed to the constructor.
		JarArchive.closeAll();
	}
}
