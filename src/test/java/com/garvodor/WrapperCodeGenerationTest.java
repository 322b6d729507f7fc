/*
 * Checks that the Swing palette lists the JGoodies wrapper beans and that the code generated for a
 * panel with a title, a label, a separator and a horizontal spacer uses factory calls and no
 * wrapper class names. The palette resource is parsed first, then a form model is built with the
 * DesignerTestSetup helpers and turned into source text. That text is compiled with only the
 * JGoodies Forms location on the class path, so the test checks both the written calls and that
 * they compile.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.jgoodies.forms.factories.DefaultComponentFactory;

/**
 * The generate job for the designer's wrapper beans (JGoodies title, label and separator, spacers):
 * the code writer asks the wrapper generators (WrapperRegistry, registered with the Swing toolkit)
 * and writes the factory calls, not the designer's own wrapper classes.
 */
class WrapperCodeGenerationTest
{
	@Test
	void wrappersGetFactoryCode() throws Exception {
		// the Swing palette offers the wrappers
		PaletteBean jgoodies;
		// The palette is read as a class path resource through SwingPalette's class loader;
		// try-with-resources closes the stream once it is parsed.
		try( InputStream in = SwingPalette.class.getClassLoader().getResourceAsStream( "com/garvodor/swing/swing.palette" ) ) {
			jgoodies = PaletteParser.parse( in ).getBeanByName( "jgoodies" );
		}
		// The order of the items in the "jgoodies" bean is label, title, separator.
		assertEquals( "com.garvodor.designer.wrapper.JGoodiesFormsLabel", jgoodies.getItem( 0 ).getClassName() );
		assertEquals( "com.garvodor.designer.wrapper.JGoodiesFormsTitle", jgoodies.getItem( 1 ).getClassName() );
		assertEquals( "com.garvodor.designer.wrapper.JGoodiesFormsSeparator", jgoodies.getItem( 2 ).getClassName() );

		FormContainer panel = DesignerTestSetup.newPanel( "this", FlowLayout.class );
		FormComponent title = DesignerTestSetup.newComponent( "com.garvodor.designer.wrapper.JGoodiesFormsTitle", "title1" );
		// The wrappers keep their text in "textWithMnemonic"; the label's "&Name" is expected in
		// createLabel unchanged, with its '&'.
		title.setProperty( "textWithMnemonic", "Personal" );
		FormComponent label = DesignerTestSetup.newComponent( "com.garvodor.designer.wrapper.JGoodiesFormsLabel", "nameLabel" );
		label.setProperty( "textWithMnemonic", "&Name" );
		label.setProperty( "toolTipText", "Your name" );
		FormComponent separator = DesignerTestSetup.newComponent( "com.garvodor.designer.wrapper.JGoodiesFormsSeparator", "separator1" );
		separator.setProperty( "text", "General" );
		// The alignment becomes the second createSeparator argument, written as the SwingConstants
		// constant name.
		separator.setProperty( "alignment", SwingConstants.CENTER );
		FormComponent spacer = DesignerTestSetup.newComponent( "com.garvodor.designer.wrapper.HSpacer", "hSpacer1" );
		// Every component gets constraints with a null class in the FlowLayout panel.
		for( FormComponent c : new FormComponent[] { title, label, separator, spacer } )
			panel.add( c, new FormLayoutConstraints( null ) );

		FormModel model = DesignerTestSetup.newCodeForm( panel );

		String code = DesignerTestSetup.generateCode( model, "com.example.Contact" );

		// Each assert passes the whole generated source as its message so a failure shows it; the
		// factory instance is fetched once into compFactory and the wrapper fields are created
		// through it.
		assertTrue( code.contains( "DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();" ), code );
		assertTrue( code.contains( "title1 = compFactory.createTitle(\"Personal\");" ), code );
		assertTrue( code.contains( "nameLabel = compFactory.createLabel(\"&Name\");" ), code );
		// A property other than the text, here the tool tip, is still written as an ordinary
		// setter call on the created field.
		assertTrue( code.contains( "nameLabel.setToolTipText( \"Your name\" );" ), code );
		assertTrue( code.contains( "separator1 = compFactory.createSeparator(\"General\", SwingConstants.CENTER);" ), code );
		// The spacer is written as a plain JPanel with a null layout.
		assertTrue( code.contains( "hSpacer1 = new JPanel(null);" ), code );
		// No name from the designer's wrapper package may remain in the source, since the compile
		// below has no designer classes.
		assertFalse( code.contains( "designer.wrapper" ), code );

		// the generated class compiles with JGoodies Forms alone
		File outDir = Files.createTempDirectory( "codegen" ).toFile();
		// The jar or folder holding DefaultComponentFactory is found from its protection domain's
		// code source and is the only class path given to the compiler.
		String forms = new File( DefaultComponentFactory.class.getProtectionDomain().getCodeSource().getLocation().toURI() ).getPath();
		DesignerTestSetup.compile( code, "com.example.Contact", outDir, forms );
	}
}
