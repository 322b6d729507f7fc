package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/**
 * The "New Locale" dialog of the localization job: the locale is built from the chosen language
 * and country, and the existing locales are offered as the source to copy strings from.
 */
class NewLocaleDialogTest
{
	@Test
	void newLocaleFromLanguageAndCountry() throws Exception {
		NewLocaleDialog dialog = new NewLocaleDialog( (Frame) null,
			new Locale[] { BundleUtils.DEFAULT_LOCALE, Locale.FRENCH } );
		try {
			ArrayList<Component> found = new ArrayList<>();
			collect( dialog.getContentContainer(), found );
			JComboBox<?> languageBox = (JComboBox<?>) found.get( 0 );
			JComboBox<?> countryBox = (JComboBox<?>) found.get( 1 );
			JCheckBox showAll = (JCheckBox) found.get( 2 );
			JComboBox<?> copyFromBox = (JComboBox<?>) found.get( 3 );

			// the language alone, then the countries of that language
			languageBox.setSelectedItem( item( languageBox.getModel(), new Locale( "de" ) ) );
			assertNull( ((LabeledValue) countryBox.getSelectedItem()).value );
			assertEquals( new Locale( "de" ), dialog.getNewLocale() );
			countryBox.setSelectedItem( item( countryBox.getModel(), new Locale( "de", "AT" ) ) );
			assertEquals( new Locale( "de", "AT" ), dialog.getNewLocale() );

			// all ISO languages and countries: the country box then holds country-only locales
			showAll.doClick();
			LabeledValue german = item( languageBox.getModel(), new Locale( "de" ) );
			assertEquals( new Locale( "de" ).getDisplayLanguage() + " [de]", german.label );
			languageBox.setSelectedItem( german );
			countryBox.setSelectedItem( item( countryBox.getModel(), new Locale( "", "CH" ) ) );
			assertEquals( new Locale( "de", "CH" ), dialog.getNewLocale() );

			// copy source: nothing by default, else one of the existing locales
			assertNull( dialog.getCopyFromLocale() );
			assertEquals( 3, copyFromBox.getModel().getSize() );
			copyFromBox.setSelectedItem( item( copyFromBox.getModel(), Locale.FRENCH ) );
			assertEquals( Locale.FRENCH, dialog.getCopyFromLocale() );
		} finally {
			dialog.dispose();
		}
	}

	private static LabeledValue item( ComboBoxModel<?> model, Locale locale ) {
		for( int i = 0; i < model.getSize(); i++ ) {
			LabeledValue item = (LabeledValue) model.getElementAt( i );
			if( locale.equals( item.value ) )
				return item;
		}
		fail( "no item for " + locale );
		return null;
	}

	private static void collect( Container container, ArrayList<Component> found ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JComboBox || c instanceof JCheckBox )
				found.add( c );
			else if( c instanceof Container )
				collect( (Container) c, found );
		}
	}
}
