package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

/**
 * The standalone designer's Reopen menu: the recently used files, kept in the
 * preferences, each one a menu entry that opens it again.
 */
class RecentFilesTest
{
	@Test
	void reopenMenuListsAndOpensRecentFiles() {
		Preferences prefs = new XmlPreferences( null, "" );
		File login = new File( "/forms/b/Login.jfd" );
		File about = new File( "/forms/a/About.jfd" );
		File login2 = new File( "/forms/a/Login.jfd" );

		FileListModel<String> recentForms = new FileListModel<>( prefs, "recentForms" );
		List<File> opened = new ArrayList<>();
		RecentFilesModel reopenMenu = new RecentFilesModel( recentForms ) {
			@Override
			protected void open( File file ) {
				opened.add( file );
			}
		};

		recentForms.add( login.getPath() );
		recentForms.add( about.getPath() );
		recentForms.add( login2.getPath() );
		recentForms.add( login.getPath() );

		// one entry per file, by name, then folder
		assertEquals( 3, reopenMenu.getActionCount() );
		assertEquals( about, ((RecentFileMenuItem) reopenMenu.getAction( 0 )).file );
		assertEquals( login2, ((RecentFileMenuItem) reopenMenu.getAction( 1 )).file );
		assertEquals( login, ((RecentFileMenuItem) reopenMenu.getAction( 2 )).file );
		assertEquals( login.getAbsolutePath(), reopenMenu.getAction( 2 ).getValue( Action.SHORT_DESCRIPTION ) );

		// the open form is marked
		reopenMenu.setCurrentFile( login2 );
		assertTrue( ((RecentFileMenuItem) reopenMenu.getAction( 1 )).selected );
		assertFalse( ((RecentFileMenuItem) reopenMenu.getAction( 0 )).selected );

		reopenMenu.getAction( 1 ).actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null ) );
		assertEquals( List.of( login2 ), opened );

		// the list survives in the preferences, newest first
		assertArrayEquals( new Object[] { login.getPath(), login2.getPath(), about.getPath() },
			new FileListModel<String>( prefs, "recentForms" ).getItems() );
	}
}
