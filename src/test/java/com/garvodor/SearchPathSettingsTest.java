package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The bean-info search path is kept in the designer preferences; when the preferences change
 * behind its back (import, reset) and the preferences model is refreshed, it loads them again
 * and tells its listeners.
 */
class SearchPathSettingsTest
{
	private FormEnvironment oldPlatform;
	private Preferences root;

	@BeforeEach
	void installPlatform() throws Exception {
		root = Preferences.userRoot().node( "garvodor-test-" + System.nanoTime() );
		oldPlatform = AppContext.getPlatform();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? root
				: (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
	}

	@AfterEach
	void restorePlatform() throws Exception {
		AppContext.setPlatform( oldPlatform );
		root.removeNode();
	}

	@Test
	void changedPreferencesAreReloadedOnRefresh() {
		// (loads the test's preferences, also if another test loaded the settings before)
		FilterModel.getInstance().refresh();
		SearchPathSettings.setBeanInfoSearchPath( new String[] { "com.example.beaninfo" } );
		assertArrayEquals( new String[] { "com.example.beaninfo" },
			PreferencesUtils.getStringList( root.node( "designer" ), "beaninfosearchpath" ) );

		ArrayList<PropertyChangeEvent> events = new ArrayList<>();
		PropertyChangeListener l = events::add;
		SearchPathSettings.addSearchPathListener( l );
		try {
			// the preferences change (e.g. imported); nothing is noticed until the model is refreshed
			PreferencesUtils.putStringList( root.node( "designer" ), "beaninfosearchpath", new String[] { "a.b", "c.d" } );
			assertArrayEquals( new String[] { "com.example.beaninfo" }, SearchPathSettings.getBeanInfoSearchPath() );

			FilterModel.getInstance().refresh();
			assertArrayEquals( new String[] { "a.b", "c.d" }, SearchPathSettings.getBeanInfoSearchPath() );
			assertEquals( 1, events.size() );
			assertEquals( SearchPathSettings.BEAN_INFO_SEARCH_PATH, events.get( 0 ).getPropertyName() );

			// refreshing unchanged preferences tells nobody
			FilterModel.getInstance().refresh();
			assertEquals( 1, events.size() );
		} finally {
			SearchPathSettings.removeSearchPathListener( l );
		}
	}
}
