package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;

import javax.swing.Action;
import javax.swing.DefaultListModel;

import org.junit.jupiter.api.Test;

/**
 * The Localization preference page's list of keys excluded from externalizing: Remove (the list's
 * Delete key) takes the selected keys out and selects the row at the old lead, clamped to the end.
 */
class LocalizationPageExcludedKeysTest
{
	@Test
	void removeTakesSelectedKeysAndKeepsASelection() throws Exception {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			EventQueue.invokeAndWait( () -> {
				LocalizationPreferences page = new LocalizationPreferences();
				// the application's page (no project)
				page.configure( "i18n", null, null );
				DefaultListModel<LabeledValue> keys = new DefaultListModel<>();
				for( int i = 0; i < 5; i++ )
					keys.addElement( new LabeledValue( "key" + i, "key" + i ) );
				page.keyListModel = keys;
				page.excludeList.setModel( keys );

				// rows 1 and 4 selected, the lead on row 4
				page.excludeList.setSelectedIndices( new int[] { 1, 4 } );
				Action remove = page.excludeList.getActionMap().get( "remove" );
				remove.actionPerformed( null );

				assertEquals( 3, keys.size() );
				assertEquals( "key0", keys.get( 0 ).value );
				assertEquals( "key2", keys.get( 1 ).value );
				assertEquals( "key3", keys.get( 2 ).value );
				assertEquals( 2, page.excludeList.getSelectedIndex() );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
