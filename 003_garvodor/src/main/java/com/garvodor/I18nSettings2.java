/*
 * Holds the per-project settings for internationalized Java code generation in Java Preferences
 * nodes. The static methods pass SETTINGS_OWNER and the node and enabled-key names to the
 * inherited PreferencesSettings helpers, which create, enable and notify the settings object. The
 * constructor caches the three values. Each setter updates its field, writes the preference and
 * fires a change event. The init-method flag lives in a sibling node named "javacodegenerator"
 * under the same parent, while both templates live in this class's own node, so clearing and
 * flushing must touch both nodes.
 */
package com.garvodor;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Maintains settings for Java code generation, such as whether to generate "initComponentsI18n"
 * method, and access translation strings options.
 * This is used for storing and retrieving the settings.
 */
public class I18nSettings2
	extends PreferencesSettings
{
	/**
	 * Identifies this settings group in every static helper call and change event in this class.
	 */
	public static final Object SETTINGS_OWNER = I18nSettings2.class;
	private static final String NODE_NAME = "designer";
	private static final String ENABLED_KEY = "_i18nJavaSettingsEnabled";
	private static final String USE_INIT_METHOD_KEY = "usei18ninitmethod";
	private static final String BUNDLE_FORMAT_KEY = "i18n.javagetbundleformat";
	private static final String STRING_FORMAT_KEY = "i18n.javagetstringformat";

	static final boolean DEBUG = false;

	private boolean useI18nInitMethod;
	private String bundleFormat;
	private String stringFormat;

	public static I18nSettings2 forSettings(ProjectContext context)
	{
		return getSettings( I18nSettings2.class, SETTINGS_OWNER, NODE_NAME, ENABLED_KEY, context);
	}

	static boolean isEnabled(ProjectContext context)
	{
		return isSettingsEnabled(SETTINGS_OWNER, context);
	}

	static void setEnabled(boolean flag, ProjectContext context)
	{
		setSettingsEnabled(flag, SETTINGS_OWNER, NODE_NAME, ENABLED_KEY, context);
	}

	public static void addListener(ValueListener listener)
	{
		addSettingsListener(SETTINGS_OWNER, listener);
	}

	public static void removeListener(ValueListener listener)
	{
		removeSettingsListener(SETTINGS_OWNER, listener);
	}

	private I18nSettings2(Preferences node) {
		super(node);

		// The flag is read from the sibling node, not from preferences, so it must be written,
		// removed and flushed there too.
		useI18nInitMethod = settingsNode().getBoolean(USE_INIT_METHOD_KEY, false);
		bundleFormat = preferences.get(BUNDLE_FORMAT_KEY, null);
		stringFormat = preferences.get(STRING_FORMAT_KEY, null);
	}

	private Preferences settingsNode() {
		// Preferences.node creates the child node if it does not exist yet, so this never returns
		// null.
		return preferences.parent().node("javacodegenerator");
	}

	@Override
	protected void clearSettings() {
		// Keys are removed from the node that actually holds them: the flag from the sibling node,
		// the templates from this node.
		PreferencesUtils.removeKeys(settingsNode(),
			new String[] { USE_INIT_METHOD_KEY });
		PreferencesUtils.removeKeys(preferences,
			new String[] { BUNDLE_FORMAT_KEY, STRING_FORMAT_KEY });
	}

	@Override
	public void flushSettings() {
		super.flushSettings();

		// The sibling node is a different node from preferences, so it is flushed here separately;
		// a failed write is ignored and the values stay in memory.
		try {
			settingsNode().flush();
		} catch (BackingStoreException ignore) {
		}
	}

	public boolean getUseI18nInitMethod() {
		return useI18nInitMethod;
	}

	void setUseI18nInitMethod(boolean b) {
		useI18nInitMethod = b;
		// The default false matches the constructor's getBoolean default, so an absent key reads
		// back as false.
		PreferencesUtils.putBooleanOrRemove(settingsNode(), USE_INIT_METHOD_KEY, b, false);
		fireSettingChanged(SETTINGS_OWNER, USE_INIT_METHOD_KEY);
	}

	String getBundleFormat() {
		return bundleFormat;
	}

	void setBundleFormat(String s) {
		bundleFormat = s;
		// Null is both the default given here and the constructor's read default; the panel passes
		// null when the built-in template is kept.
		PreferencesUtils.putStringOrRemove(preferences, BUNDLE_FORMAT_KEY, s, null);
		fireSettingChanged(SETTINGS_OWNER, BUNDLE_FORMAT_KEY);
	}

	String getStringFormat() {
		return stringFormat;
	}

	void setStringFormat(String s) {
		stringFormat = s;
		PreferencesUtils.putStringOrRemove(preferences, STRING_FORMAT_KEY, s, null);
		fireSettingChanged(SETTINGS_OWNER, STRING_FORMAT_KEY);
	}
}
