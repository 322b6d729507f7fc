/*
 * Each test builds a container for one layout with DesignerTestSetup and generates the code of
 * com.example.Login. It compiles that code against the jars of TableLayout and the IntelliJ grid,
 * then checks that the expected lines appear. A failing assertion shows the whole generated code
 * as its message.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLayeredPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.NullLayout;
import com.intellij.uiDesigner.core.GridLayoutManager;

import info.clearthought.layout.TableLayout;

/**
 * The code of the layouts whose constraints are no strings or GridBag/FormLayout cells: the
 * designer's null layout, TableLayout, the IntelliJ grid, the tabs of a tabbed pane and the
 * layers of a layered pane (the containers' own class stands as their "layout"). Tests begin
 * behind the licence check (see CodeGenerationTest).
 */
class LayoutCodeGenerationTest
{
	/**
	 * Turns alternating name and value arguments into a constraints object, so an even count is
	 * expected; for example constraints( "x", 10, "y", 20 ) sets x to 10 and y to 20.
	 */
	private static FormLayoutConstraints constraints( Object... nameValues ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		for( int i = 0; i < nameValues.length; i += 2 )
			constraints.setProperty( (String) nameValues[i], nameValues[i + 1] );
		return constraints;
	}

	private static String generate( FormContainer panel ) throws Exception {
		return generate( DesignerTestSetup.newCodeForm( panel ) );
	}

	private static String generate( FormModel model ) throws Exception {
		String code = DesignerTestSetup.generateCode( model, "com.example.Login" );

		// The class path is built from the code-source locations of the two layout libraries,
		// joined with the platform's path separator.
		String classPath = new File( TableLayout.class.getProtectionDomain().getCodeSource().getLocation().toURI() ) + File.pathSeparator
			+ new File( GridLayoutManager.class.getProtectionDomain().getCodeSource().getLocation().toURI() );
		// Compiling makes a test fail on generated code that doesn't compile, and not only on
		// missing lines.
		DesignerTestSetup.compile( code, "com.example.Login", Files.createTempDirectory( "codegen" ).toFile(), classPath );
		return code;
	}

	@Test
	void nullLayoutSetsBounds() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", NullLayout.class );
		// Only x, y and width are given; the expected setBounds takes the height from the button's
		// preferred size.
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" ), constraints( "x", 10, "y", 20, "width", 80 ) );

		String code = generate( panel );
		assertTrue( code.contains( "setLayout( null );" ), code );
		assertTrue( code.contains( "okButton.setBounds( 10, 20, 80, okButton.getPreferredSize().height );" ), code );
		// The designer's NullLayout class must not appear in the code; it is written as setLayout(
		// null ).
		assertFalse( code.contains( "NullLayout" ), code );
	}

	@Test
	void tableLayoutCells() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", TableLayout.class );
		// The column specs "pref, fill" appear in the generated size array as
		// TableLayout.PREFERRED and TableLayout.FILL.
		panel.getLayout().setProperty( "$columnSpecs", "pref, fill" );
		panel.getLayout().setProperty( "$rowSpecs", "pref" );
		panel.getLayout().setProperty( "hGap", 5 );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JTextField", "nameField" ), constraints( "gridX", 1, "gridY", 0 ) );

		String code = generate( panel );
		assertTrue( code.contains( "{TableLayout.PREFERRED, TableLayout.FILL}," ), code );
		assertTrue( code.contains( "setHGap( 5 );" ), code );
		// Cell 1, 0 is written as column 1 to 1 and row 0 to 0, with FULL alignment both ways
		// since none is set.
		assertTrue( code.contains( "add( nameField, new TableLayoutConstraints( 1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL ) );" ), code );
	}

	@Test
	void intelliJGridCells() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", GridLayoutManager.class );
		// No row count is set, so the grid is generated with 1 row and the 2 given columns.
		panel.getLayout().setProperty( "$columnCount", 2 );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JTextField", "nameField" ), constraints( "column", 1, "fill", 1 ) );

		String code = generate( panel );
		assertTrue( code.contains( "setLayout( new GridLayoutManager( 1, 2 ) );" ), code );
		// The arguments read as row 0, column 1, row span 1 and column span 1, then anchor 0 and
		// the given fill 1, then size policies 3 and 3.
		assertTrue( code.contains( "add( nameField, new GridConstraints( 0, 1, 1, 1, 0, 1, 3, 3," ), code );
	}

	@Test
	void intelliJGridSpacerGrows() throws Exception {
		// the palette's spacers keep the size policies the designer shows for them
		FormContainer panel = DesignerTestSetup.newPanel( "this", GridLayoutManager.class );
		panel.getLayout().setProperty( "$columnCount", 2 );
		panel.getLayout().setProperty( "$rowCount", 2 );
		panel.add( DesignerTestSetup.newComponent( "com.garvodor.designer.wrapper.HSpacer", "hSpacer1" ), constraints( "column", 1 ) );
		panel.add( DesignerTestSetup.newComponent( "com.garvodor.designer.wrapper.VSpacer", "vSpacer1" ), constraints( "row", 1 ) );

		String code = generate( panel );
		// The horizontal spacer gets 6 as its horizontal and 1 as its vertical size policy, and
		// the vertical spacer gets the reverse.
		assertTrue( code.contains( "add( hSpacer1, new GridConstraints( 0, 1, 1, 1, 0, 0, 6, 1," ), code );
		assertTrue( code.contains( "add( vSpacer1, new GridConstraints( 1, 0, 1, 1, 0, 0, 1, 6," ), code );
	}

	@Test
	void tabsAndLayers() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "this", java.awt.BorderLayout.class );
		FormContainer tabbedPane = new FormContainer( "javax.swing.JTabbedPane" );
		tabbedPane.setName( "tabbedPane" );
		// The tabbed pane's own class serves as its layout, and the tab's title, mnemonic and
		// mnemonic index are its constraints.
		tabbedPane.setLayout( new FormLayoutManager( JTabbedPane.class ) );
		tabbedPane.add( DesignerTestSetup.newPanel( "generalPanel", java.awt.FlowLayout.class ), constraints( "title", "General",
			"mnemonic", new FormMessage( null, "generalPanel.mnemonic" ), "mnemonicIndex", new FormMessage( null, "generalPanel.mnemonicIndex" ) ) );
		// String constraints place the tabbed pane in the center of the BorderLayout.
		panel.add( tabbedPane, new FormLayoutConstraints( String.class, "Center" ) );
		FormContainer layeredPane = new FormContainer( "javax.swing.JLayeredPane" );
		layeredPane.setName( "layeredPane" );
		layeredPane.setLayout( new FormLayoutManager( JLayeredPane.class ) );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		// In the layered pane, x and y become a bounds rectangle at the button's preferred size,
		// and the layer becomes the Integer passed to add.
		layeredPane.add( button, constraints( "x", 5, "y", 5, "layer", 100 ) );
		panel.add( layeredPane, new FormLayoutConstraints( String.class, "North" ) );

		FormModel model = DesignerTestSetup.newCodeForm( panel );
		// The bundle name makes the FormMessage constraints come out as bundle.getString calls.
		model.setPropertyString( I18nManager.BUNDLE_NAME_KEY, "Login" );

		String code = generate( model );
		assertTrue( code.contains( "tabbedPane.addTab( \"General\", generalPanel );" ), code );
		// a localized tab mnemonic is the first char of its text, its index the number in its text
		assertTrue( code.contains( "bundle.getString( \"generalPanel.mnemonic\" ).charAt( 0 ) );" ), code );
		assertTrue( code.contains( "Integer.parseInt( bundle.getString( \"generalPanel.mnemonicIndex\" ) ) );" ), code );
		assertTrue( code.contains( "layeredPane.add( okButton, Integer.valueOf( 100 ) );" ), code );
		assertTrue( code.contains( "okButton.setBounds( new Rectangle( new Point( 5, 5 ), okButton.getPreferredSize() ) );" ), code );
	}
}
