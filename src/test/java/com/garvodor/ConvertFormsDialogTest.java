/*
 * Writes two form files and one text file into a temporary folder and opens the dialog on that
 * folder. A Swing timer acts as the user, and showAndGetResult does not return until the timer has
 * closed the dialog. The timer waits while the dialog's loader is still set, up to 20 seconds,
 * then reads the table and presses buttons. The dialog's stored settings go to a separate
 * preference node, which is removed at the end, and the host platform is cleared after each test.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The IDE plug-in's Convert Forms dialog, as its action 005 ConvertFormAction opens it on a
 * folder: the background check (003 ConvertFormsWorker) lists the NetBeans forms found in it,
 * Deselect All and the space key's toggle change the checked forms, OK returns them.
 */
class ConvertFormsDialogTest
{
	@TempDir
	Path dir;

	@AfterEach
	void removeHost() {
		// Clears the host platform so the platform installed by one test does not remain for the
		// next test.
		ApplicationAccess.setPlatform( null );
	}

	@Test
	void foundFormsAreListedAndChosen() throws Exception {
		Files.createDirectories( dir.resolve( "sub" ) );
		// One form sits in a subfolder, so the count of 2 holds only if the search also goes into
		// subfolders.
		for( String name : new String[] { "sub/Second.form", "First.form" } ) {
			Files.write( dir.resolve( name ), ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
				+ "<Form version=\"1.3\" type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\">\n"
				+ "<SubComponents/>\n</Form>\n").getBytes( "UTF-8" ) );
		}
		// This text file must not be listed, or the row count would be 3.
		Files.write( dir.resolve( "notes.txt" ), "no form".getBytes( "UTF-8" ) );
		// A node of its own keeps the settings the dialog stores apart from the user's real
		// preferences.
		Preferences prefs = Preferences.userRoot().node( "garvodor-test-convertforms" );
		ApplicationAccess.setPlatform( new PlatformFileEventsTest.HostPlatform() {
			@Override public Preferences getStoredPreferences() { return prefs; }
		} );

		EventQueue.invokeAndWait( () -> {
			JFrame frame = new JFrame();
			ConvertFormsDialog dialog = ConvertFormsDialog.create( frame );
			dialog.setForms( new FileEntry[] { new LocalFileEntry( dir.toFile() ) } );
			int[] counts = new int[3];
			// After the 20-second deadline the timer acts even while the loader is still set, so a
			// stuck check fails on the counts instead of hanging the test.
			long deadline = System.currentTimeMillis() + 20000;
			Timer user = new Timer( 50, null );
			user.addActionListener( e -> {
				if( dialog.loader != null && System.currentTimeMillis() < deadline )
					return;
				user.stop();
				counts[0] = dialog.formTable.getRowCount();
				// With every form unchecked, OK must be disabled, so counts[1] must be 0.
				dialog.dispatchButton( 101 );	// Deselect All
				counts[1] = dialog.okButton.isEnabled() ? 1 : 0;
				dialog.formTable.setRowSelectionInterval( 1, 1 );
				// Selecting row 1 and running the toggle action checks only that form, which
				// enables OK again. The final check expects that row to be sub/Second.form.
				dialog.formTable.getActionMap().get( "toggleChecked" ).actionPerformed( null );
				counts[2] = dialog.okButton.isEnabled() ? 1 : 0;
				// If OK stays disabled, cancel still closes the dialog, and the test then fails on
				// the result instead of waiting forever.
				if( dialog.okButton.isEnabled() )
					dialog.okButton.doClick();
				else
					dialog.cancel();
			} );
			user.start();
			try {
				// The result is 0 after OK; the other test expects 1 after cancel.
				assertEquals( 0, dialog.showAndGetResult() );
			} finally {
				user.stop();
				frame.dispose();
			}
			assertEquals( 2, counts[0] );
			assertEquals( 0, counts[1] );
			assertEquals( 1, counts[2] );
			FileEntry[] chosen = dialog.getSelectedForms();
			assertEquals( 1, chosen.length );
			// Both paths are made absolute, so the entry's path matches whether it is stored as
			// relative or absolute.
			assertEquals( new File( dir.toFile(), "sub/Second.form" ).getAbsolutePath(),
				new File( chosen[0].getPath() ).getAbsolutePath() );
		} );
		prefs.removeNode();
	}

	@Test
	void folderWithoutFormsLeavesNothingToConvert() throws Exception {
		Files.write( dir.resolve( "notes.txt" ), "no form".getBytes( "UTF-8" ) );
		Preferences prefs = Preferences.userRoot().node( "garvodor-test-convertforms" );
		ApplicationAccess.setPlatform( new PlatformFileEventsTest.HostPlatform() {
			@Override public Preferences getStoredPreferences() { return prefs; }
		} );

		EventQueue.invokeAndWait( () -> {
			JFrame frame = new JFrame();
			ConvertFormsDialog dialog = ConvertFormsDialog.create( frame );
			dialog.setForms( new FileEntry[] { new LocalFileEntry( dir.toFile() ) } );
			boolean[] okEnabled = { true };
			long deadline = System.currentTimeMillis() + 20000;
			Timer user = new Timer( 50, null );
			user.addActionListener( e -> {
				if( dialog.loader != null && System.currentTimeMillis() < deadline )
					return;
				user.stop();
				okEnabled[0] = dialog.okButton.isEnabled();
				dialog.cancel();
			} );
			user.start();
			try {
				assertEquals( 1, dialog.showAndGetResult() );
			} finally {
				user.stop();
				frame.dispose();
			}
			// The loader is cleared once the background check ends.
			assertNull( dialog.loader );
			assertFalse( okEnabled[0] );
			assertEquals( 0, dialog.getSelectedForms().length );
		} );
		prefs.removeNode();
	}
}
