package com.garvodor;

import com.intellij.openapi.components.PersistentStateComponent;

import java.util.prefs.Preferences;

import org.jdom.Element;

/**
 * The stored application state of the plug-in: the platform's preferences as XML, read and
 * written as the application component does it (IdeaPluginBase.readExternal/writeExternal).
 */
public abstract class AppStateBase
	implements PersistentStateComponent<Element>
{
	@Override
	public Element getState() {
		Element element = new Element( "state" );
		ElementPreferencesIO.exportPreferences( IdeaPlatform.getInstance().getStoredPreferences(), element );
		return element;
	}

	@Override
	public void loadState( Element state ) {
		// Replaces the platform preferences with a fresh instance filled from the element.
		Preferences preferences = ElementPreferencesIO.getRootPrefs();
		ElementPreferencesIO.importPreferences( state, preferences );
		IdeaPlatform.getInstance().setPreferences( preferences );
	}
}
