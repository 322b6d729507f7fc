/*
 * Keeps the binding option that says whether generated code uses an init method, stored in a
 * Preferences node under designer/binding. Instances come from the shared PreferenceStore
 * machinery through get, keyed by classKey. The same key also gates the enabled flag and the
 * change-listener list. The value is read once in the constructor and afterwards changes only
 * through setUseInitMethod, which updates the field, then the preferences, then notifies
 * listeners.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Binding settings, stored in the preferences.
 */
public class BindingSettings
	extends PreferenceStore
{
	/**
	 * Shared lookup key for the cached instance, the enabled flag and the listener list, so every
	 * static method must pass this same object.
	 */
	public static final Object classKey = BindingSettings.class;
	private static final String BINDING_NODE = "designer/binding";
	private static final String SETTINGS_ENABLED_KEY = "_javaSettingsEnabled";
	private static final String USE_INIT_METHOD_KEY = "usebindinginitmethod";

	static final boolean FLAG_DISABLED = false;

	private boolean useInitMethod;

	public static BindingSettings get(DataSource source)
	{
		return getInstance(BindingSettings.class, classKey, "designer/binding", "_javaSettingsEnabled", source);
	}

	static boolean isJavaSettingsEnabled(DataSource source) {
		return isSettingsEnabled(classKey, source);
	}

	static void setJavaSettingsEnabled(boolean enabled, DataSource source) {
		setSettingsEnabled(enabled, classKey, "designer/binding", "_javaSettingsEnabled", source);
	}

	public static void addChangeListener(FormEventListener listener) {
		addSettingsListener(classKey, listener);
	}

	public static void removeChangeListener(FormEventListener listener) {
		removeSettingsListener(classKey, listener);
	}

	private BindingSettings(Preferences store) {
		super(store);
		// The false default here must match the default passed when writing, so an absent key and
		// a stored false read the same.
		this.useInitMethod = this.preferences.getBoolean("usebindinginitmethod", false);
	}

	@Override
	protected void remove() {
		PreferencesUtils.removeKeys(this.preferences, "usebindinginitmethod");
	}

	public boolean isUseInitMethod() {
		return this.useInitMethod;
	}

	void setUseInitMethod(boolean useInitMethod) {
		this.useInitMethod = useInitMethod;
		PreferencesUtils.putBooleanOrRemove(this.preferences, "usebindinginitmethod", useInitMethod, false);
		// Fired only after the field and preferences are updated, so listeners that read
		// isUseInitMethod see the new value.
		fireSettingChanged(classKey, "usebindinginitmethod");
	}

}
