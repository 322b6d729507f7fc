package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Code generator template settings that can optionally be enabled for a data source.
 * {@code TemplateSettings} use a {@link TemplateStore} to manage templates.
 */
class TemplateSettings
	extends PreferenceStore
{
	/** key for data source */
	public static final Object settingsKey = TemplateSettings.class;

	private static final String CODE_GENERATOR_NODE = "javacodegenerator"; //NON-NLS
	private static final String TEMPLATES_ENABLED_KEY = "_templatesSettingsEnabled"; //NON-NLS
	private static final String TEMPLATES_NODE = "templates"; //NON-NLS

	/**
	 * Names handed to the TemplateStore together with the resource path and the templates
	 * preferences node.
	 */
	private static final String[] TEMPLATE_NAMES = new String[] {
		"_header", //NON-NLS
		"_class", //NON-NLS
		"_empty_class", //NON-NLS
		"_component_initialization", //NON-NLS
		"_component_i18n_initialization", //NON-NLS
		"_component_binding_initialization", //NON-NLS
		"_variables_declaration", //NON-NLS
		"_event_handler_body", //NON-NLS
		"java.awt.Dialog", //NON-NLS
		"java.awt.Frame", //NON-NLS
		"java.awt.Window", //NON-NLS
		"javax.swing.AbstractAction", //NON-NLS
	};

	/**
	 * Get template settings for data source.
	 *
	 * @param dataSource	data source in which to get the templates
	 * @return	template settings
	 */
	static TemplateSettings getInstance(DataSource dataSource){
		// All template settings share this class as key and live under the code generator node,
		// with the enabled flag stored under TEMPLATES_ENABLED_KEY.
		return getStore(TemplateSettings.class, settingsKey
			, CODE_GENERATOR_NODE, TEMPLATES_ENABLED_KEY, dataSource);
	}

	/**
	 * Returns whether templates are enabled for given data source.
	 *
	 * @param dataSource	data source in which to check templates
	 * @return	{@code true} when templates are enabled
	 * @see PreferenceStore#hasStore(Object, DataSource)
	 */
	static boolean isTemplatesEnabled( DataSource dataSource) {
		return hasStore(settingsKey, dataSource);
	}

	/**
	 * Enables or disables templates for the given data source.
	 *
	 * @param enabled	{@code true} to enable templates
	 * @param dataSource	data source in which to enable or disable templates
	 * @see PreferenceStore#setFlag(boolean, Object, String, String, DataSource)
	 */
	static void setTemplatesEnabled(boolean enabled, DataSource dataSource){
		setFlag(enabled, settingsKey, CODE_GENERATOR_NODE, TEMPLATES_ENABLED_KEY,dataSource);
	}
	/** template store */
	private final TemplateStore templateSet = new TemplateStore(TEMPLATE_NAMES
		, "com/garvodor/codegenerator/templates/" //NON-NLS
		, preferences.node(TEMPLATES_NODE));

	/**
	 * Create template settings instance.
	 *
	 * @param preferences	preferences node
	 */
	private TemplateSettings(Preferences preferences) {
		// The templateSet field initializer runs after this super call, so it already sees the
		// inherited preferences node.
		super(preferences);
	}

	/**
	 * Removes all stored templates from this setting.
	 */
	@Override
	protected void remove() {
		// Only the keys inside the templates node are cleared; the node itself stays. If listing
		// the keys fails, nothing is removed and the exception is swallowed.
		try {
			Preferences templateNode = preferences.node(TEMPLATES_NODE);
			for (String key: templateNode.keys()){
				templateNode.remove(key);
			}
		} catch (BackingStoreException ignore) { }
	}

	/**
	 * @return	instance of {@link TemplateStore}
	 */
	TemplateStore getTemplateSet(){
		return templateSet;
	}
}
