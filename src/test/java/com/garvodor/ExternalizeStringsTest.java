/*
 * Checks the externalize job without the dialog. DesignerTestSetup.addExternalizedBundle moves the
 * form's strings into a bundle, and I18nManager.saveAll writes Login.properties in the form file's
 * folder. Each test reads the result back in up to three ways: the property now holds a
 * FormMessage, the file holds a key=value line, and I18nManager or the generated code turns the
 * key back into the text. The platform is swapped in before each test and restored after it.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

/**
 * The externalize job: a form's plain strings move into its resource bundle (a .properties file
 * beside the form), and the properties then refer to the bundle's keys.
 */
class ExternalizeStringsTest
{
	/**
	 * Platform that was active before the test, reinstalled by restorePlatform.
	 */
	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() {
		oldPlatform = DesignerTestSetup.installPlatform();
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void plainStringsGoIntoTheBundle() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormModel model = DesignerTestSetup.newForm( BorderLayout.class );
		((FormContainer) model.getRoot().getComponent( 0 )).add( label, new FormLayoutConstraints( String.class, "North" ) );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		I18nManager i18n = DesignerTestSetup.addExternalizedBundle( designer );
		// saveAll writes the bundle file; every check on the file's content depends on it having
		// run.
		i18n.saveAll();

		Object text = label.getProperty( "text" );
		assertTrue( text instanceof FormMessage, String.valueOf( text ) );
		FormMessage message = (FormMessage) text;
		assertNull( message.getBaseName() ); // the form's own bundle

		// The bundle is looked up in the same folder as the designer's local form file.
		File bundle = new File( ((LocalFileEntry) designer.getFormFile()).getFile().getParentFile(), "Login.properties" );
		assertTrue( bundle.isFile() );
		// Decoded as ISO-8859-1, so each byte becomes one char and any escapes in the file stay
		// visible as text.
		String content = new String( Files.readAllBytes( bundle.toPath() ), StandardCharsets.ISO_8859_1 );
		// Expects the raw line key=User name, with no spaces around the equals sign.
		assertTrue( content.contains( message.getKey() + "=User name" ), content );
		assertEquals( "User name", i18n.getMessage( message, BundleUtils.DEFAULT_LOCALE ) );

		// the layout's plain constraints value is no text: it stays
		assertEquals( "North", label.getConstraints().getProperty( "value" ) );
		// No key may have been made for the constraint value.
		assertFalse( content.contains( "=North" ), content );
	}

	@Test
	void eachStringGetsItsOwnLine() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		label.setProperty( "toolTipText", "Your\nname" );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		button.setProperty( "text", "Pay 5 \u20ac" );
		FormModel model = DesignerTestSetup.newForm( null, label, button );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		I18nSettings settings = I18nSettings.load( null );
		String encoding = settings.getPropertiesEncoding();
		// The shared setting is switched to ISO-8859-1 so the euro sign has to be escaped. The
		// finally block puts the old value back even if externalizing throws.
		settings.setPropertiesEncoding( "ISO-8859-1" );
		I18nManager i18n;
		try {
			i18n = DesignerTestSetup.addExternalizedBundle( designer );
			i18n.saveAll();
		} finally {
			settings.setPropertiesEncoding( encoding );
		}

		// a key inserted after an entry goes on the next line, as java.util.Properties reads it; a line
		// break and a character outside the bundle's ISO-8859-1 are escaped
		java.util.Properties properties = new java.util.Properties();
		try( java.io.InputStream in = Files.newInputStream( new File( ((LocalFileEntry) designer.getFormFile()).getFile().getParentFile(), "Login.properties" ).toPath() ) ) {
			properties.load( in );
		}
		assertEquals( "User name", properties.getProperty( ((FormMessage) label.getProperty( "text" )).getKey() ) );
		assertEquals( "Your\nname", properties.getProperty( ((FormMessage) label.getProperty( "toolTipText" )).getKey() ) );
		assertEquals( "Pay 5 \u20ac", properties.getProperty( ((FormMessage) button.getProperty( "text" )).getKey() ) );
		// Exactly three entries. If two keys had landed on one line, the second would become part
		// of the first value and the count would drop to two.
		assertEquals( 3, properties.size() );
	}

	@Test
	void generatedCodeReadsTheFormsBundle() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormModel model = DesignerTestSetup.newForm( null, label );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		DesignerTestSetup.addExternalizedBundle( designer );

		// the message has no base name (the form's bundle); tests begin behind the licence check
		String code = DesignerTestSetup.generateCode( model, "com.example.Login" );
		// The generated code loads the bundle by the bare base name Login, without the class's
		// package.
		assertTrue( code.contains( "ResourceBundle bundle = ResourceBundle.getBundle( \"Login\" );" ), code );
		// Each text is read with getString, using the key stored in the label's FormMessage.
		assertTrue( code.contains( "nameLabel.setText( bundle.getString( \"" + ((FormMessage) label.getProperty( "text" )).getKey() + "\" ) );" ), code );
	}
}
