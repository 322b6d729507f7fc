package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Code generator settings of a project: they come from the global preferences until the
 * project's "project specific settings" flag is set; then the project has its own store in its
 * own preferences node. Listeners hear each change.
 */
class ProjectSettingsTest
{
	private final Preferences globalNode = Preferences.userRoot().node( "garvodor-test/ProjectSettingsTest/global" );
	private final Preferences projectNode = Preferences.userRoot().node( "garvodor-test/ProjectSettingsTest/project" );

	private final DataSource global = new Source( null, globalNode );
	private final DataSource project = new Source( global, projectNode );

	@AfterEach
	void cleanup() throws Exception {
		PreferenceStore.clear();
		Preferences.userRoot().node( "garvodor-test" ).removeNode();
	}

	@Test
	void projectSpecificSettings() {
		List<String> events = new ArrayList<>();
		ValueListener listener = e -> events.add( e.value );
		JavaCodeGeneratorSettings.addListener( listener );
		try {
			JavaCodeGeneratorSettings globalSettings = JavaCodeGeneratorSettings.getInstance( global );
			assertSame( globalSettings, JavaCodeGeneratorSettings.getInstance( project ) );
			assertFalse( JavaCodeGeneratorSettings.isSettingsEnabled( project ) );

			JavaCodeGeneratorSettings.setSettingsEnabled( true, project );
			JavaCodeGeneratorSettings projectSettings = JavaCodeGeneratorSettings.getInstance( project );
			assertNotSame( globalSettings, projectSettings );
			assertTrue( JavaCodeGeneratorSettings.isSettingsEnabled( project ) );

			projectSettings.setMemberVariableThis( true );
			assertTrue( projectSettings.isMemberVariableThis() );
			assertFalse( globalSettings.isMemberVariableThis() );
			assertTrue( projectNode.node( "javacodegenerator" ).getBoolean( "membervariablethis", false ) );
			assertEquals( List.of( "memberVariableThis" ), events.subList( events.size() - 1, events.size() ) );
			assertTrue( events.contains( null ) ); // the enabled flag change
		} finally {
			JavaCodeGeneratorSettings.removeListener( listener );
		}
	}

	private static class Source
		implements DataSource
	{
		private final DataSource parent;
		private final Preferences preferences;

		Source( DataSource parent, Preferences preferences ) {
			this.parent = parent;
			this.preferences = preferences;
		}

		@Override
		public DataSource getParent() {
			return parent;
		}

		@Override
		public Preferences getPreferences() {
			return preferences;
		}
	}
}
