package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Locale;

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
 * The localize job: the strings table of the localize dialog shows each bundle key with its text
 * per locale (a locale without its own text inherits the parent's), and the texts typed into a
 * locale's column go into that locale's bundle when the dialog's changes are applied.
 */
class LocalizeStringsTest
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
	void translationTypedIntoTheTableGoesIntoTheLocaleBundle() throws Exception {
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
		i18n.addLocaleFrom( Locale.GERMAN, null, true );
		String key = ((FormMessage) label.getProperty( "text" )).getKey();

		ResourceBundleTableModel table = new ResourceBundleTableModel( i18n );
		assertEquals( 1, table.getRowCount() );
		assertEquals( key, table.getValueAt( 0, 0 ) );
		int german = table.getLocale( 1 ).equals( Locale.GERMAN ) ? 1 : 2;
		int fallback = 3 - german;
		assertEquals( BundleUtils.getLocaleDisplayName( Locale.GERMAN ), table.getColumnName( german ) );
		assertEquals( "User name", table.getValueAt( 0, fallback ) );
		// no German text yet: the column shows the inherited one
		assertEquals( "User name", table.getValueAt( 0, german ) );
		assertEquals( BundleUtils.DEFAULT_LOCALE, table.getInheritedLocale( 0, german ) );

		table.setValueAt( "Benutzername", 0, german );
		table.commitChanges();

		FormMessage message = (FormMessage) label.getProperty( "text" );
		assertEquals( "Benutzername", i18n.getMessage( message, Locale.GERMAN ) );
		assertEquals( "User name", i18n.getMessage( message, BundleUtils.DEFAULT_LOCALE ) );
	}
}
