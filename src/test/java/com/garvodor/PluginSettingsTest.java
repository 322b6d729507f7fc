package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.intellij.openapi.util.InvalidDataException;

import java.util.prefs.Preferences;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

/**
 * The IDE plug-in's settings as the host stores them: the preferences tree written to and read
 * from the XML state element (IdeaPluginBase.readExternal/writeExternal, PreferencesStateComponent).
 */
class PluginSettingsTest
{
	@Test
	void preferencesTreeSurvivesTheStateElement() throws Exception {
		Preferences prefs = ElementPreferencesIO.getRootPrefs();
		prefs.put( "lookandfeel.idea", "default" );
		prefs.node( "layout/miglayout" ).put( "defaultLayoutConstraints", "hidemode 3" );
		prefs.node( "empty" );

		Element state = new Element( "component" );
		ElementPreferencesIO.exportPreferences( prefs, state );
		// a node without entries is not written
		assertNull( findNode( state, "empty" ) );

		Preferences read = ElementPreferencesIO.getRootPrefs();
		ElementPreferencesIO.importPreferences( state, read );
		assertEquals( "default", read.get( "lookandfeel.idea", null ) );
		assertEquals( "hidemode 3", read.node( "layout/miglayout" ).get( "defaultLayoutConstraints", null ) );
	}

	@Test
	void entryWithoutValueIsRejected() {
		Element state = new Element( "component" );
		state.addContent( new Element( "entry" ).setAttribute( "key", "a" ).setAttribute( "value", "1" ) );
		state.addContent( new Element( "entry" ).setAttribute( "key", "b" ) );

		Preferences read = ElementPreferencesIO.getRootPrefs();
		assertThrows( InvalidDataException.class, () -> ElementPreferencesIO.importPreferences( state, read ) );
		// the entries before the bad one are kept
		assertEquals( "1", read.get( "a", null ) );
	}

	private static Element findNode( Element parent, String name ) {
		for( Object c : parent.getChildren( "node" ) ) {
			if( name.equals( ((Element) c).getAttributeValue( "name" ) ) )
				return (Element) c;
		}
		return null;
	}
}
