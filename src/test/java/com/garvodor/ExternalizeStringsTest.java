package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The externalize job: a form's plain strings move into its resource bundle (a .properties file
 * beside the form), and the properties then refer to the bundle's keys.
 */
class ExternalizeStringsTest
{
	private FormEnvironment oldPlatform;

	@BeforeEach
	void installPlatform() {
		// a host without file watching (the bundle manager registers its file listeners there)
		oldPlatform = AppContext.getPlatform();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void plainStringsGoIntoTheBundle() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( BorderLayout.class ) );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "nameLabel" );
		label.setProperty( "text", "User name" );
		panel.add( label, new FormLayoutConstraints( String.class, "North" ) );
		FormRoot root = new FormRoot();
		root.add( panel, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );

		File dir = Files.createTempDirectory( "i18n" ).toFile();
		DesignerContext2 handler = new DesignerContext2( null, new LocalFileEntry( new File( dir, "Login.jfd" ) ), model );
		I18nManager i18n = new I18nManager( handler );
		i18n.setBundleBaseName( "Login" );
		i18n.addLocaleFrom( BundleUtils.DEFAULT_LOCALE, null, true );
		i18n.setAutoExternalize( true );
		i18n.externalizeNewComponent( model.getRoot(), BundleUtils.DEFAULT_LOCALE, null, null );
		i18n.saveAll();

		Object text = label.getProperty( "text" );
		assertTrue( text instanceof FormMessage, String.valueOf( text ) );
		FormMessage message = (FormMessage) text;
		assertNull( message.getBaseName() ); // the form's own bundle

		File bundle = new File( dir, "Login.properties" );
		assertTrue( bundle.isFile() );
		String content = new String( Files.readAllBytes( bundle.toPath() ), StandardCharsets.ISO_8859_1 );
		assertTrue( content.contains( message.getKey() + "=User name" ), content );
		assertEquals( "User name", i18n.getMessage( message, BundleUtils.DEFAULT_LOCALE ) );

		// the layout's plain constraints value is no text: it stays
		assertEquals( "North", label.getConstraints().getProperty( "value" ) );
		assertFalse( content.contains( "=North" ), content );
	}
}
