package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A project settings page (code style) created as the settings dialog creates it: it edits the
 * project's own settings while they are enabled, and switching them off drops the project's values.
 */
class ProjectSettingsPageTest
{
	private final Preferences projectNode = Preferences.userRoot().node( "garvodor-test/project-" + System.nanoTime() );
	private final ProjectContext project = () -> projectNode;

	@AfterEach
	void removeNode() throws Exception {
		projectNode.removeNode();
	}

	@Test
	void editsProjectSettingsAndDropsThemWhenSwitchedOff() throws Exception {
		CodeStylePreferences.setEnabled( true, project );

		CodeStylePanel page = (CodeStylePanel) SettingsNode.createComponent( CodeStylePanel.class, "codestyle", project, null );
		IntSpinner indentSpinner = find( page, IntSpinner.class );
		assertEquals( CodeStylePreferences.DEFAULT_INDENT_SIZE, indentSpinner.getIntValue() );
		assertFalse( page.isModified() );

		// apply an edited value: it goes into the project's node
		indentSpinner.setIntValue( 2 );
		assertTrue( page.isModified() );
		assertTrue( page.exists() );
		assertEquals( 2, projectNode.node( "javacodegenerator" ).getInt( "indentsize", -1 ) );
		assertFalse( page.isModified() );

		// "restore defaults" switches the project settings off; applying removes the project's values
		page.reload();
		assertTrue( page.isModified() );
		page.exists();
		assertFalse( CodeStylePreferences.isEnabled( project ) );
		assertEquals( -1, projectNode.node( "javacodegenerator" ).getInt( "indentsize", -1 ) );
	}
}
