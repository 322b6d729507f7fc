/*
 * Preference-backed settings for the form designer, obtained per page data source through the
 * PreferenceStore helpers keyed by classKey. Construction parses the stored client property
 * strings into ClassFilteredSpec objects, and setClientProperties writes them back as strings
 * before notifying the listeners registered under classKey.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

/**
 * Form Designer settings.
 */
public class DesignerSettings
	extends PreferenceStore
{
	public static final Object classKey = DesignerSettings.class;

	private static final String nodeName = "designer";

	/**
	 * Flag key passed to getStore and setFlag.
	 */
	private static final String propertiesViewKey = "_propertiesViewSettingsEnabled";

	/**
	 * DesignerSettings event when {@link #getClientProperties()} changed.
	 */
	public static final String clientPropertiesEvent = "clientProperties";
	private static final String clientPropertiesKey = "clientproperties";

	private ClassFilteredSpec[] clientProperties;


	public static DesignerSettings getSettings( DataSource pageDataSource ) {
		return getStore( DesignerSettings.class, classKey, nodeName, propertiesViewKey, pageDataSource );
	}

	public static boolean isPropertiesViewSettingsEnabled( DataSource pageDataSource ) {
		return hasStore( classKey, pageDataSource );
	}

	public static void setPropertiesViewSettingsEnabled( boolean enabled, DataSource pageDataSource ) {
		setFlag( enabled, classKey, nodeName, propertiesViewKey, pageDataSource );
	}

	public static void addListener( ValueListener listener ) {
		addListener( classKey, listener );
	}

	public static void removeListener( ValueListener listener ) {
		removeListener( classKey, listener );
	}

	//---- instance -----------------------------------------------------------

	private DesignerSettings( Preferences preferences ) {
		super( preferences );

		String[] clientPropertyStrings = PreferencesUtils.getStringList( this.preferences, clientPropertiesKey );
		// An empty stored list gives a zero-length array, so getClientProperties does not return
		// null after construction.
		clientProperties = new ClassFilteredSpec[clientPropertyStrings.length];
		for( int i = 0; i < clientPropertyStrings.length; i++ )
			clientProperties[i] = new ClassFilteredSpec( clientPropertyStrings[i] );
	}

	@Override
	protected void remove() {
		// Clears only the stored list; the clientProperties array held in memory stays as it was.
		PreferencesUtils.putStringList( preferences, clientPropertiesKey, new String[0] );
	}

	public ClassFilteredSpec[] getClientProperties() {
		// Returns the internal array itself; changes made to it are neither stored nor announced.
		return clientProperties;
	}

	public void setClientProperties( ClassFilteredSpec[] clientProperties ) {
		ClassFilteredSpec[] old = this.clientProperties;
		this.clientProperties = clientProperties;

		// store
		String[] clientPropertyStrings = new String[clientProperties.length];
		for( int i = 0; i < clientProperties.length; i++ )
			clientPropertyStrings[i] = clientProperties[i].toString();
		PreferencesUtils.putStringList( preferences, clientPropertiesKey, clientPropertyStrings );

		// notify
		if( !Arrays.equals( old, clientProperties ) )
			fireChanged( classKey, clientPropertiesEvent );
	}
}
