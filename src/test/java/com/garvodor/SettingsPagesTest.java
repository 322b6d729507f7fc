package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * The settings pages are registered as a tree of SettingsNodes; a settings dialog finds a page
 * by its path and creates its component for the application (no context) or for a project.
 */
class SettingsPagesTest
{
	public static class ConfiguredPage
		extends JPanel
		implements ConfigurableComponent
	{
		String key;
		Object params;

		@Override
		public void configure( String key, Object params, Map<String, Object> properties ) {
			this.key = key;
			this.params = params;
		}
	}

	public static class ProjectPage
		extends JPanel
	{
		final Object context;

		public ProjectPage( Object context ) {
			this.context = context;
		}
	}

	@Test
	void pagesAreFoundByPathAndCreatedForTheirContext() throws Exception {
		SettingsRegistry registry = new SettingsRegistry();
		registry.addChild( new SettingsNode( "designer", "Designer", (Class<?>) null ) );
		assertTrue( registry.addChildAt( "designer", new SettingsNode( "i18n", "Localization", ConfiguredPage.class ) ) );
		assertTrue( registry.addChildAt( "designer", new SettingsNode( "layout", "Layout", ProjectPage.class ) ) );
		assertFalse( registry.addChildAt( "designer.missing", new SettingsNode( "x", "X", ProjectPage.class ) ) );

		SettingsNode layout = registry.findByPath( "designer.layout" );
		assertSame( layout, registry.findByName( "layout" ) );
		assertEquals( "designer", layout.getParent().getKey() );

		// a configurable page is created with its no-arg constructor and gets key and context
		ConfiguredPage i18n = (ConfiguredPage) registry.findByPath( "designer.i18n" ).createComponent( "project" );
		assertEquals( "i18n", i18n.key );
		assertEquals( "project", i18n.params );

		// a page with a one-parameter constructor gets the project, or null for the application
		assertEquals( "project", ((ProjectPage) layout.createComponent( "project" )).context );
		assertNull( ((ProjectPage) layout.createComponent( null )).context );
	}
}
