/*
 * Project-level settings that keep code templates in a Java preferences node named "templates"
 * under the "javacodegenerator" node. The static load, isEnabled and setEnabled methods delegate
 * to PreferencesSettings with this class's context key, node name and enabled key. Each instance
 * builds one TemplateStore over the fixed built-in names.
 */
package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Project templates settings stored in Java preferences.
 */
class TemplatesSettings
	extends PreferencesSettings
{
	/** key to store settings in context */
	public static final Object settingsKey = TemplatesSettings.class;

	private static final String NODE_NAME = "javacodegenerator";
	private static final String ENABLED_KEY = "_templatesSettingsEnabled";

	private static final String TEMPLATES_NODE = "templates";
	/**
	 * Built-in template names, handed to TemplateStore together with a resource folder.
	 */
	private static final String[] TEMPLATE_KEYS = {
		"_header",
		"_class",
		"_empty_class",
		"_component_initialization",
		"_component_i18n_initialization",
		"_component_binding_initialization",
		"_variables_declaration",
		"_event_handler_body",
		"java.awt.Dialog",
		"java.awt.Frame",
		"java.awt.Window",
		"javax.swing.AbstractAction"
	};

	private final TemplateStore templateStore;


	static TemplatesSettings load( ProjectContext context ) {
		return getSettings( TemplatesSettings.class, settingsKey, NODE_NAME, ENABLED_KEY, context );
	}

	static boolean isEnabled( ProjectContext context ) {
		return isSettingsEnabled( settingsKey, context );
	}

	static void setEnabled( boolean enabled, ProjectContext context ) {
		setSettingsEnabled( enabled, settingsKey, NODE_NAME, ENABLED_KEY, context );
	}


	private TemplatesSettings( Preferences prefs ) {
		super( prefs );

		// built-in entries
		templateStore = new TemplateStore( TEMPLATE_KEYS,
			"com/garvodor/codegenerator/templates/",
			preferences.node( TEMPLATES_NODE ) );
	}

	@Override
	protected void clearSettings() {
		// clear all templates
		try {
			// Removes every key of the templates node but keeps the node itself; a backing-store
			// failure is swallowed, which leaves the remaining keys in place.
			Preferences root = preferences.node( TEMPLATES_NODE );
			for( String key : root.keys() )
				root.remove( key );
		} catch( BackingStoreException ex ) {
			// ignore
		}
	}

	TemplateStore getTemplateStore() {
		return templateStore;
	}
}
