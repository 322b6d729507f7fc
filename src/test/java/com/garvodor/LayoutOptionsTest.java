/*
 * Checks that the GridBagLayout options panel, started from remembered preferences, decides the
 * shape of the layout a running form gets, and that its Reset button drops the remembered values.
 * A proxy platform hands out a fresh Preferences node per test, which is removed afterwards.
 * createGridBagPanel lets the panel write into a new FormLayoutManager, places it in a one-panel
 * FormModel and has FormCreator build the real JPanel, so the checks read the GridBagLayout the
 * form actually produces.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.FormCreator;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.lang.reflect.Proxy;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The options panel of a new GridBagLayout container: its values (the remembered defaults)
 * become the layout of the running form; "Reset" returns to the built-in defaults.
 */
class LayoutOptionsTest
{
	private FormEnvironment oldPlatform;
	private Preferences prefs;

	@BeforeAll
	static void registerUnits() {
		// as the designer's start does
		FocusWidthUnitConverter.ensureLoaded();
	}

	@BeforeEach
	void isolatePreferences() {
		oldPlatform = AppContext.getPlatform();
		prefs = Preferences.userRoot().node( "com/garvodor/test/layoutoptions" + System.nanoTime() );
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getPreferences" ) ? prefs : null ) );
	}

	@AfterEach
	void restore() throws Exception {
		AppContext.setPlatform( oldPlatform );
		prefs.removeNode();
	}

	private static GridBagLayout createGridBagPanel( FormLayoutListener options ) throws Exception {
		FormLayoutManager layout = new FormLayoutManager( GridBagLayout.class );
		// The panel's current values are written into the layout before it is attached to the
		// container.
		options.applyLayout( layout, true );

		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( layout );
		FormRoot root = new FormRoot();
		root.add( panel );
		FormModel model = new FormModel();
		model.setRoot( root );

		// FormCreator builds the live component for the panel; its layout holds the arrays the
		// test checks.
		JPanel created = (JPanel) new FormCreator( model ).createComponent( panel );
		return (GridBagLayout) created.getLayout();
	}

	/**
	 * Depth-first search through nested containers; returns the first button whose text equals the
	 * given one exactly, or null when none matches.
	 */
	private static AbstractButton findButton( Container parent, String text ) {
		for( Component c : parent.getComponents() ) {
			if( c instanceof AbstractButton && text.equals( ((AbstractButton) c).getText() ) )
				return (AbstractButton) c;
			if( c instanceof Container ) {
				AbstractButton b = findButton( (Container) c, text );
				if( b != null )
					return b;
			}
		}
		return null;
	}

	@Test
	void gridBagOptionsBecomeTheLayout() throws Exception {
		// remembered defaults: 4 columns, 1 row, gap 3
		prefs.putInt( "newform.gridbaglayout.columncount", 4 );
		prefs.putInt( "newform.gridbaglayout.rowcount", 1 );
		prefs.putInt( "newform.gridbaglayout.hgap", 3 );
		prefs.putInt( "newform.gridbaglayout.vgap", 3 );

		// GridBagPreferences.load reads the values just put into the test node, so the panel opens
		// with 4 columns, 1 row and gap 3.
		GridBagOptionsPanel options = new GridBagOptionsPanel( GridBagPreferences.load( null ) );
		GridBagLayout layout = createGridBagPanel( options );
		// one extra column/row that takes the free space (align left/top)
		assertEquals( 5, layout.columnWidths.length );
		// Rows: the remembered 1 plus the extra one gives 2.
		assertEquals( 2, layout.rowHeights.length );
		assertEquals( 1.0E-4, layout.columnWeights[4] );

		// "Reset" forgets the remembered values: 2 columns, 3 rows
		findButton( options, "Reset" ).doClick();
		// The default -1 coming back shows the column count key is no longer stored.
		assertEquals( -1, prefs.getInt( "newform.gridbaglayout.columncount", -1 ) );
		layout = createGridBagPanel( options );
		// Built-in 2 columns plus the extra one give 3 widths; 3 rows plus one give 4 heights.
		assertEquals( 3, layout.columnWidths.length );
		assertEquals( 4, layout.rowHeights.length );
	}
}
