/*
 * Runs the whole Preferences dialog on the event thread. Four client property definitions are
 * stored, the properties-view page is selected, three rows are removed and OK is pressed. The
 * stored definitions are then read back. The previous definitions and platform are put back in
 * finally whatever happens.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.beans.Beans;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/**
 * The Client Properties page of Edit > Preferences: Remove deletes the selected definitions (in
 * ranges), selects the row at the first removed position, and OK stores the rest.
 */
class RemoveClientPropertiesTest
{
	@Test
	void removeStoresRemainingDefinitions() throws Exception {
		// Throwables from the event thread are kept here and thrown again on the test thread after
		// invokeAndWait returns.
		AtomicReference<Throwable> failure = new AtomicReference<>();
		EventQueue.invokeAndWait( () -> {
			FormEnvironment oldPlatform = AppContext.getPlatform();
			Beans.setDesignTime( true );
			DesignerPlatform platform = new DesignerPlatform();
			AppContext.setPlatform( platform );
			DesignerPreferences prefs = DesignerPreferences.getInstance( null );
			ClientPropertyDef[] oldDefs = prefs.getClientProperties();
			try {
				platform.updateKeys();
				FocusWidthUnitConverter.ensureLoaded(); // as the designer's start does
				// Rows a, b, c, d; selecting rows 0 to 1 and row 3, then removing, leaves only c,
				// with row 0 selected.
				prefs.setClientProperties( new ClientPropertyDef[] { def( "a" ), def( "b" ), def( "c" ), def( "d" ) } );
				// Pages are registered only when the properties-view page is not found yet.
				if( FilterModel.getInstance().findPage( PreferenceKeys2.PREFS_PROPERTIES_VIEW ) == null )
					Launcher.registerPreferencePages();
				PreferencesPage dialog = new PreferencesPage( null, FilterModel.getInstance(),
					platform.getPreferences(), platform.getRootPrefs() );
				dialog.initDialog();
				try {
					dialog.selectPage( PreferenceKeys2.PREFS_PROPERTIES_VIEW );
					KeyAwareTable table = PreferencePagesTest.find( dialog.getContentPane(), KeyAwareTable.class, null ).get( 0 );
					assertEquals( 4, table.getRowCount() );
					table.setRowSelectionInterval( 0, 1 );
					table.addRowSelectionInterval( 3, 3 );
					PreferencePagesTest.find( dialog.getContentPane(), AbstractButton.class, "Remove" ).get( 0 ).doClick();
					assertEquals( 1, table.getRowCount() );
					assertEquals( 0, table.getSelectedRow() );
					dialog.okPressed();
				} finally {
					dialog.dispose();
				}
				// A fresh getInstance reads what OK stored.
				ClientPropertyDef[] left = DesignerPreferences.getInstance( null ).getClientProperties();
				assertEquals( 1, left.length );
				assertEquals( "c", left[0].name );
			} catch( Throwable ex ) {
				failure.set( ex );
			} finally {
				prefs.setClientProperties( oldDefs );
				prefs.flushSettings();
				AppContext.setPlatform( oldPlatform );
			}
		} );
		// Errors, such as failed assertions, are thrown as they are; anything else is wrapped in
		// an AssertionError.
		if( failure.get() instanceof Error )
			throw (Error) failure.get();
		if( failure.get() != null )
			throw new AssertionError( failure.get() );
	}

	/**
	 * A String definition for JButton; only the name differs between the four.
	 */
	private static ClientPropertyDef def( String name ) {
		return new ClientPropertyDef( name, "java.lang.String", new String[] { "javax.swing.JButton" }, null, null, false );
	}
}
