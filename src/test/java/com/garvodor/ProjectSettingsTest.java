package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Project-specific settings: a settings group (here the code style) switches between the global
 * preferences and the project's own, and disabling the project's settings removes its values.
 */
class ProjectSettingsTest
{
	private final Preferences projectPrefs = Preferences.userRoot().node( "com/garvodor/test/project" + System.nanoTime() );
	private final ProjectContext project = () -> projectPrefs;

	@AfterEach
	void tearDown() throws Exception {
		projectPrefs.removeNode();
	}

	@Test
	void projectSettingsOnAndOff() throws Exception {
		assertFalse( CodeStylePreferences.isEnabled( project ) );
		CodeStylePreferences global = CodeStylePreferences.get( project );

		CodeStylePreferences.setEnabled( true, project );
		assertTrue( CodeStylePreferences.isEnabled( project ) );
		CodeStylePreferences own = CodeStylePreferences.get( project );
		assertNotSame( global, own );

		own.setIndentSize( 2 );
		assertEquals( 2, projectPrefs.node( "javacodegenerator" ).getInt( "indentsize", 0 ) );
		assertEquals( 2, CodeStylePreferences.get( project ).getIndentSize() );

		CodeStylePreferences.setEnabled( false, project );
		assertFalse( CodeStylePreferences.isEnabled( project ) );
		assertNull( projectPrefs.node( "javacodegenerator" ).get( "indentsize", null ) );
		assertSame( global, CodeStylePreferences.get( project ) );
	}
}
