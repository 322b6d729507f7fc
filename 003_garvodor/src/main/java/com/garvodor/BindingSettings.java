/*
 * Holds one per-project preference, whether binding initialization code is generated into its own
 * method, on top of the shared PreferencesSettings machinery. The static methods pass this class's
 * node key, preferences path and enable key to the base class, which looks up instances and keeps
 * listeners. setUseInitMethod updates the cached field, then the stored preference, then notifies
 * listeners under NODE_KEY.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Binding settings.
 */
public class BindingSettings
	extends PreferencesSettings
{
	public static final Object NODE_KEY = BindingSettings.class;

	private static final String BINDING_NODE_PATH = "designer/binding";
	private static final String ENABLED_KEY = "_javaSettingsEnabled";

	private static final String INIT_METHOD_KEY = "usebindinginitmethod";

	/**
	 * Compile-time switch that BindingSettingsPanel reads to decide whether its settings section
	 * is shown.
	 */
	static final boolean ENABLED = false;

	/**
	 * Reads the base class's preferences field, which the super constructor has already set when
	 * this initializer runs; false when the key is absent.
	 */
	private boolean useInitMethod = preferences.getBoolean( INIT_METHOD_KEY, false );


	public static BindingSettings getSettings( ProjectContext context )
	{
		return getSettings( BindingSettings.class, NODE_KEY,
			BINDING_NODE_PATH, ENABLED_KEY, context );
	}

	static boolean isSettingsEnabled( ProjectContext context )
	{
		return isSettingsEnabled( NODE_KEY, context );
	}

	static void setSettingsEnabled( boolean enabled, ProjectContext context )
	{
		setSettingsEnabled( enabled, NODE_KEY, BINDING_NODE_PATH, ENABLED_KEY, context );
	}

	public static void addListener( ValueListener l )
	{
		addSettingsListener( NODE_KEY, l );
	}

	public static void removeListener( ValueListener l )
	{
		removeSettingsListener( NODE_KEY, l );
	}


	private BindingSettings( Preferences preferences )
	{
		super( preferences );
	}

	@Override
	protected void clearSettings()
	{
		PreferencesUtils.removeKeys( preferences, new String[] {
			INIT_METHOD_KEY
		} );
	}

	public boolean isUseInitMethod()
	{
		return useInitMethod;
	}

	void setUseInitMethod( boolean enabled )
	{
		useInitMethod = enabled;
		PreferencesUtils.putBooleanOrRemove( preferences, INIT_METHOD_KEY, enabled, false );
		// Listeners are notified only after both the field and the preference hold the new value.
		fireSettingChanged( NODE_KEY, INIT_METHOD_KEY );
	}
}
