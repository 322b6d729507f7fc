/*
 * Holds the designer settings of a project, chiefly the list of client property definitions,
 * persisted as a string list in a java.util.prefs node. Static methods route instance lookup, the
 * enabled flag and listeners through the shared settings base class under one key; the instance
 * parses the stored strings on construction and writes them back on every set.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

public class DesignerPreferences
	extends PreferencesSettings
{
	/**
	 * The class object itself serves as the key that listeners and isSupported compare against.
	 */
	public static final Object settingsKey = DesignerPreferences.class;

	private static final String settingsNodeName = "designer";
	private static final String propertiesViewEnabledKey = "_propertiesViewSettingsEnabled";

	public static final String clientPropertiesEventName = "clientProperties";

	private static final String clientPropertiesStorageKey = "clientproperties";

	public static DesignerPreferences getInstance( ProjectContext pc ) {
		return getSettings( DesignerPreferences.class, settingsKey, settingsNodeName, propertiesViewEnabledKey, pc );
	}

	public static boolean isPropertiesViewEnabled( ProjectContext pc ) {
		return isSettingsEnabled( settingsKey, pc );
	}

	public static void setPropertiesViewEnabled( boolean enabled, ProjectContext pc ) {
		setSettingsEnabled( enabled, settingsKey, settingsNodeName, propertiesViewEnabledKey, pc );
	}

	public static void addListener( ValueListener l ) {
		addSettingsListener( settingsKey, l );
	}

	public static void removeListener( ValueListener l ) {
		removeSettingsListener( settingsKey, l );
	}

	//---- class DesignerPreferences ------------------------------------------

	private ClientPropertyDef[] clientProperties;

	private DesignerPreferences( Preferences prefs ) {
		super( prefs );

		// Each stored string is parsed by the String constructor of ClientPropertyDef; a stored
		// list of zero entries gives an empty array.
		String[] clientPropertyStrings = PreferencesUtils.getStringList( preferences, clientPropertiesStorageKey );
		clientProperties = new ClientPropertyDef[clientPropertyStrings.length];
		for(int i = 0; i < clientPropertyStrings.length; i++)
			clientProperties[i] = new ClientPropertyDef(clientPropertyStrings[i]);
	}

	@Override
	protected void clearSettings() {
		PreferencesUtils.putStringList( preferences, clientPropertiesStorageKey, new String[0] );
	}

	public ClientPropertyDef[] getClientProperties() {
		return clientProperties;
	}

	public void setClientProperties( ClientPropertyDef[] clientProperties ) {
		ClientPropertyDef[] oldProperties = this.clientProperties;
		this.clientProperties = clientProperties;

		String[] clientPropertyStrings = new String[clientProperties.length];
		for(int i = 0; i < clientProperties.length; i++)
			clientPropertyStrings[i] = clientProperties[i].toString();

		// The list is written even when unchanged; each entry is the definition's toString form,
		// which the constructor parses back on the next load.
		PreferencesUtils.putStringList( preferences, clientPropertiesStorageKey, clientPropertyStrings );

		// Listeners hear about the change only when the arrays differ element by element, e.g.
		// setting an equal copy stores it but fires nothing.
		if( !Arrays.equals( oldProperties, clientProperties ) )
			fireSettingChanged( settingsKey, clientPropertiesEventName );
	}

}
