package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export of the preferences to a file and import back, through PreferencesTransfer's own dialogs
 * (the filter dialog, the file chooser and the message), which a timer answers.
 */
class PreferencesTransferTest
{
	@Test
	void exportAndImportRestoresPreferences( @TempDir File dir ) throws Exception {
		String name = "garvodor-test-" + System.nanoTime();
		Preferences prefs = Preferences.userRoot().node( name );
		Preferences settingsPrefs = Preferences.userRoot().node( name + "-settings" );
		File file = new File( dir, "test.prefs" );
		try {
			prefs.put( "a", "1" );
			prefs.node( "child" ).put( "b", "2" );

			PreferencesTransfer transfer = new PreferencesTransfer( null, null, new FilterModel(), prefs, settingsPrefs );
			runAnswered( transfer::exportPreferences, file );
			assertTrue( file.isFile() );
			assertNull( prefs.get( "__exportfilter__", null ) );

			prefs.put( "a", "changed" );
			prefs.node( "child" ).removeNode();
			prefs.put( "extra", "x" );

			runAnswered( transfer::importPreferences, file );
			assertEquals( "1", prefs.get( "a", null ) );
			assertTrue( prefs.nodeExists( "child" ) );
			assertEquals( "2", prefs.node( "child" ).get( "b", null ) );
			// the file holds all preferences, so keys that it does not hold are removed
			assertNull( prefs.get( "extra", null ) );
		} finally {
			prefs.removeNode();
			settingsPrefs.removeNode();
		}
	}

	/**
	 * Runs the job on the event queue; each dialog it shows is answered once: a file chooser
	 * approves the file, any other dialog is confirmed.
	 */
	private static void runAnswered( Runnable job, File file ) throws Exception {
		Set<Window> answered = Collections.newSetFromMap( new IdentityHashMap<>() );
		Timer timer = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				if( !window.isShowing() || !(window instanceof JDialog) || !answered.add( window ) )
					continue;
				JFileChooser chooser = findChooser( window );
				if( chooser != null ) {
					chooser.setSelectedFile( file );
					chooser.approveSelection();
				} else if( window instanceof StandardDialog )
					((StandardDialog) window).approve();
			}
		} );
		timer.start();
		try {
			SwingUtilities.invokeAndWait( job );
		} finally {
			timer.stop();
		}
	}

	private static JFileChooser findChooser( Container container ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JFileChooser )
				return (JFileChooser) c;
			if( c instanceof Container ) {
				JFileChooser chooser = findChooser( (Container) c );
				if( chooser != null )
					return chooser;
			}
		}
		return null;
	}
}
