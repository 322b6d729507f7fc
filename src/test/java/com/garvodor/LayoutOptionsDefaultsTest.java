/*
 * Checks that each layout's options handler from LayoutFactory fills a new layout with the values
 * remembered in preferences. Each test puts values under "newform." keys into a private
 * Preferences node, runs the handler's saver on a fresh FormLayoutManager and reads the layout's
 * properties back. The platform is swapped for a proxy whose getPreferences call returns that node
 * and whose other calls return null, so the saver sees only what the test wrote; after each test
 * the old platform comes back and the node is removed.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.NullLayout;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.lang.reflect.Proxy;
import java.util.prefs.Preferences;

import org.jdesktop.swingx.HorizontalLayout;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.intellij.uiDesigner.core.GridLayoutManager;

/**
 * The options panel that the layout chooser shows for a new container (the handler of
 * {@link LayoutFactory}) starts with the defaults the user remembered, and stores them into the
 * new layout.
 */
class LayoutOptionsDefaultsTest
{
	private FormEnvironment oldPlatform;
	private Preferences prefs;

	@BeforeEach
	void isolatePreferences() {
		FocusWidthUnitConverter.ensureLoaded();
		oldPlatform = AppContext.getPlatform();
		// The nanoTime suffix gives each test a fresh, empty node, so keys left by another test or
		// run cannot reach the saver.
		prefs = Preferences.userRoot().node( "com/garvodor/test/layoutdefaults" + System.nanoTime() );
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? prefs : null ) );
	}

	@AfterEach
	void restore() throws Exception {
		AppContext.setPlatform( oldPlatform );
		prefs.removeNode();
	}

	private static FormLayoutManager chooseLayout( Class<?> layoutClass ) {
		FormLayoutManager layout = new FormLayoutManager( layoutClass );
		// The saver is created with null and writes the handler's option values, taken from the
		// test node, into this layout.
		LayoutFactory.getHandler( layoutClass ).createLayoutSaver( null ).save( layout, true );
		return layout;
	}

	@Test
	void gridLayout() {
		prefs.putInt( "newform.gridlayout.columncount", 3 );
		prefs.putInt( "newform.gridlayout.hgap", 4 );
		FormLayoutManager layout = chooseLayout( GridLayout.class );
		// The stored column count 3 shows up as the layout's "columns" property; the fallback 0
		// would mean nothing was written.
		assertEquals( 3, layout.getPropertyInt( "columns", 0 ) );
		assertEquals( 4, layout.getPropertyInt( "hgap", 0 ) );
	}

	@Test
	void flowLayout() {
		prefs.putInt( "newform.flowlayout.alignment", FlowLayout.LEFT );
		prefs.putInt( "newform.flowlayout.hgap", 8 );
		prefs.putInt( "newform.flowlayout.vgap", 3 );
		FormLayoutManager layout = chooseLayout( FlowLayout.class );
		assertEquals( FlowLayout.LEFT, layout.getPropertyInt( "alignment", FlowLayout.CENTER ) );
		assertEquals( 8, layout.getPropertyInt( "hgap", 5 ) );
		assertEquals( 3, layout.getPropertyInt( "vgap", 5 ) );
	}

	@Test
	void intelliJGridLayout() {
		prefs.putInt( "newform.intellijgridlayout.columncount", 5 );
		assertEquals( 5, chooseLayout( GridLayoutManager.class ).getPropertyInt( "$columnCount", 0 ) );
	}

	@Test
	void nullLayout() {
		prefs.putBoolean( "newform.nulllayout.autosize", false );
		assertFalse( chooseLayout( NullLayout.class ).getPropertyBoolean( "autoSize", true ) );
	}

	@Test
	void horizontalLayout() {
		prefs.putInt( "newform.horizontallayout.gap", 7 );
		assertEquals( 7, chooseLayout( HorizontalLayout.class ).getPropertyInt( "gap", 0 ) );
	}
}
