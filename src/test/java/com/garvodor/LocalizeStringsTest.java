package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;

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
		oldPlatform = DesignerTestSetup.installPlatform();
	}

	@AfterEach
	void restorePlatform() {
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void translationTypedIntoTheTableGoesIntoTheLocaleBundle() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" );
		label.setProperty( "text", "User name" );
		FormModel model = DesignerTestSetup.newForm( null, label );
		I18nManager i18n = DesignerTestSetup.addBundle( DesignerTestSetup.newDesigner( model ) );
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
