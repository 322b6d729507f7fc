/*
 * Lets the user pick a language, an optional country and an existing locale to copy strings from,
 * and returns the chosen locale once it is known not to be a duplicate. init builds the components
 * and fills the language, country and copy-from boxes before registering listeners, so the initial
 * fills trigger no updates. Changing the language rebuilds the country list. Toggling show-all
 * rebuilds both lists from ISO codes instead of the JVM's available locales and resizes the
 * dialog. getNewLocale combines the selections, and accept compares the result with the existing
 * locales.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

/**
 * The "add locale" dialog.
 */
@SuppressWarnings("unchecked")
public class NewLocaleDialog
    extends HeaderDialog
    implements ActionListener
{
	private Locale[] existingLocales;
	private Locale[] availableLocales;

	/**
	 * Chooses the constructor that matches the owner window. Any owner that is not a Dialog is
	 * cast to Frame, so the component must sit inside a Dialog or a Frame.
	 */
	public static NewLocaleDialog forComponent( Component component, Locale[] existingLocales ) {
		Window owner = windowOf( component );
		if( owner instanceof Dialog )
			return new NewLocaleDialog( (Dialog) owner, existingLocales );
		else
			return new NewLocaleDialog( (Frame) owner, existingLocales );
	}

	NewLocaleDialog( Frame owner, Locale[] existingLocales ) {
		super( owner );
		init( existingLocales );
	}

	NewLocaleDialog( Dialog owner, Locale[] existingLocales ) {
		super( owner );
		init( existingLocales );
	}

	/**
	 * createComponents runs first because it assigns every box that the rest of init uses.
	 */
	private void init( Locale[] existingLocales ) {
		this.existingLocales = existingLocales;

		createComponents();
		setHelpTopic( "ui.localization.new_locale" );

		languageBox.setRenderer( new LocaleListCellRenderer( languageBox ) );
		countryBox.setRenderer( new LocaleListCellRenderer( countryBox ) );
		copyFromBox.setRenderer( new LocaleListCellRenderer( copyFromBox ) );
		// Fetched once and reused by both update methods.
		availableLocales = Locale.getAvailableLocales();

		// Languages must be filled first, because updateCountries reads languageBox's selection
		// when show-all is off.
		updateLanguages();
		updateCountries();

		// setup copy from box
		ArrayList<LabeledValue> items = new ArrayList<LabeledValue>( existingLocales.length );
		for( Locale locale : existingLocales )
			items.add( new LabeledValue( BundleUtils.getLocaleDisplayName( locale ), locale ) );
		// The null-valued "(none)" entry is inserted at index 0 after the existing locales and
		// selected, so getCopyFromLocale returns null unless the user picks a locale.
		SortedComboBoxModel model = new SortedComboBoxModel( items.toArray() );
		LabeledValue none = new LabeledValue( Messages5.getMessage( Messages5.NONE_LABEL ), null );
		model.insertElementAt( none, 0 );
		model.setSelectedItem( none );
		copyFromBox.setModel( model );

		// register for changes
		languageBox.addActionListener( this );
		showAllCheckBox.addActionListener( this );
	}

	private void updateLanguages() {
		ArrayList<LabeledValue> items = new ArrayList<LabeledValue>( availableLocales.length / 2 );

		if( showAllCheckBox.isSelected() ) {
			// add all language codes
			String[] languages = Locale.getISOLanguages();
			items.ensureCapacity( languages.length );
			for( String n : languages ) {
				// skip the language codes "he", "id" and "yi"
				if( n.equals( "he" ) || n.equals( "id" ) || n.equals( "yi" ) )
					continue;

				Locale locale = new Locale( n );
				items.add( new LabeledValue( MessageUtils.getLanguageDisplayName( locale ), locale ) );
			}
		} else {
			// add available language codes
			for( Locale locale : availableLocales ) {
				// Only language-only locales qualify: a non-empty language with no country and no
				// variant, so "fr" is listed but "fr_CA" is not.
				if( !locale.getLanguage().isEmpty() && locale.getCountry().length() == 0 && locale.getVariant().length() == 0 )
					items.add( new LabeledValue( MessageUtils.getLanguageDisplayName( locale ), locale ) );
			}
		}
		LabeledValue[] itemArr = items.toArray( new LabeledValue[items.size()] );

		// remember current selection
		// if current selection is unavailable, use the default language
		LabeledValue selection = null;
		// With no prior selection, or one missing from the new list, selection falls back to the
		// default locale's language. It stays null if that language is not listed either.
		if( languageBox.getSelectedItem() != null ) {
			Locale currentLocale = (Locale) ((LabeledValue)languageBox.getSelectedItem()).value;
			selection = LabeledValue.findByValue( itemArr, currentLocale );
		}
		if( selection == null )
			selection = LabeledValue.findByValue( itemArr, new Locale( Locale.getDefault().getLanguage() ) );

		SortedComboBoxModel model = new SortedComboBoxModel( itemArr );
		model.setSelectedItem( selection );
		languageBox.setModel( model );
	}

	private void updateCountries() {
		ArrayList<LabeledValue> items = new ArrayList<LabeledValue>( availableLocales.length / 2 );

		// Always the first item, with a null value, so a country can be left unset.
		items.add( new LabeledValue( Messages5.getMessage( Messages5.NONE_LABEL ), null ) );

		if( showAllCheckBox.isSelected() ) {
			// add all country codes
			String[] countries = Locale.getISOCountries();
			items.ensureCapacity( countries.length );
			for( String n : countries ) {
				// Country-only locale with an empty language; getNewLocale merges it with the
				// selected language.
				Locale locale = new Locale( "", n );
				items.add( new LabeledValue( MessageUtils.getCountryDisplayName( locale ), locale ) );
			}
		} else {
			// add available country codes
			String language = ((Locale)((LabeledValue)languageBox.getSelectedItem()).value).getLanguage();
			for( Locale locale : availableLocales ) {
				if( language.equals( locale.getLanguage() ) &&
					locale.getCountry().length() > 0 &&
					locale.getVariant().length() == 0 )
					items.add( new LabeledValue( MessageUtils.getCountryDisplayName( locale ), locale ) );
			}
		}
		LabeledValue[] itemArr = items.toArray( new LabeledValue[items.size()] );

		// remember current selection
		LabeledValue selection = null;
		// Matches the previous choice by country code rather than by whole locale, because
		// show-all items are country-only while the other items carry a language. A de_CH choice
		// therefore carries over as CH.
		if( countryBox.getSelectedItem() != null ) {
			Locale currentLocale = (Locale) ((LabeledValue)countryBox.getSelectedItem()).value;
			if( currentLocale != null && currentLocale.getCountry().length() > 0 ) {
				String currentCountry = currentLocale.getCountry();
				for( LabeledValue item : itemArr )
					if( item.value != null && currentCountry.equals( ((Locale)item.value).getCountry() ) ) {
						selection = item;
						break;
					}
			}
		}
		// Falls back to the "(none)" entry, which is itemArr[0].
		if( selection == null )
			selection = itemArr[0];

		SortedComboBoxModel model = new SortedComboBoxModel( itemArr );
		model.setSelectedItem( selection );
		countryBox.setModel( model );
	}

	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		if( source == languageBox )
			updateCountries();
		else if( source == showAllCheckBox ) {
			updateLanguages();
			updateCountries();
			resizeToFit();
		}
	}

	public Locale getNewLocale() {
		// With no country selected, the language-only locale is returned.
		Locale language = (Locale) ((LabeledValue)languageBox.getSelectedItem()).value;
		Locale country = (Locale) ((LabeledValue)countryBox.getSelectedItem()).value;
		if( country == null )
			return language;

		// In show-all mode the country item has no language, so the two codes are combined, for
		// example "de" plus "CH" gives de_CH. Otherwise the country item is already a full
		// available locale.
		if( showAllCheckBox.isSelected() )
			return new Locale( language.getLanguage(), country.getCountry() );
		else
			return country;
	}

	public Locale getCopyFromLocale() {
		LabeledValue item = (LabeledValue) copyFromBox.getSelectedItem();
		// Returns null both when nothing is selected and when "(none)" is selected.
		return (item != null) ? (Locale) item.value : null;
	}

	@Override
    public void accept() {
		// check duplicates
		Locale locale = getNewLocale();
		for( Locale l : existingLocales )
			if( locale.equals( l ) ) {
				MessageDialog.showInfoMessage( this, getTitle(), Messages5.formatMessage( Messages5.LOCALE_ALREADY_USED, BundleUtils.getLocaleDisplayName( locale ) ) );
				return;
			}

		super.accept();
	}

	//---- private methods ---------------------------------------------------

	private void createComponents() {
		SectionHeader panel1 = new SectionHeader();
		MnemonicLabel label1 = new MnemonicLabel();
		languageBox = new ExtendedComboBox();
		MnemonicLabel label2 = new MnemonicLabel();
		countryBox = new ExtendedComboBox();
		showAllCheckBox = new CheckBox();
		SectionHeader panel2 = new SectionHeader();
		MnemonicLabel label3 = new MnemonicLabel();
		copyFromBox = new ExtendedComboBox();

		//======== this ========
		setTitle("New Locale");
		setHeaderDescription("Specify the language and country of the new locale.");
		setHeaderTitle("Create new locale");
		Container contentPane = getContentContainer();
		// Three columns: a fixed indent column that only the spanning section headers occupy, a
		// label column, and a field column sized 250 that grows. Six rows hold header, language,
		// country, check box, header and copy-from.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0[]" +
			"[250,grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- panel1 ----
		panel1.setHeaderText("Locale");
		// Spans all three columns, starting in the indent column.
		contentPane.add(panel1, "cell 0 0 3 1");

		//---- label1 ----
		label1.setTextWithMnemonic("&Language:");
		label1.setLabelFor(languageBox);
		contentPane.add(label1, "cell 1 1");
		contentPane.add(languageBox, "cell 2 1");

		//---- label2 ----
		label2.setTextWithMnemonic("&Country (optional):");
		label2.setLabelFor(countryBox);
		contentPane.add(label2, "cell 1 2");
		contentPane.add(countryBox, "cell 2 2");

		//---- showAllCheckBox ----
		showAllCheckBox.setTextWithMnemonic("&Show all languages and countries");
		// growx 0 keeps the check box at its natural width instead of filling the column.
		contentPane.add(showAllCheckBox, "cell 2 3,alignx left,growx 0");

		//---- panel2 ----
		panel2.setHeaderText("Copy");
		contentPane.add(panel2, "cell 0 4 3 1");

		//---- label3 ----
		label3.setTextWithMnemonic("C&opy strings from:");
		label3.setLabelFor(copyFromBox);
		contentPane.add(label3, "cell 1 5");
		contentPane.add(copyFromBox, "cell 2 5");
	}

	/**
	 * Assigned in createComponents, which init calls before any other use.
	 */
	private ExtendedComboBox languageBox;
	private ExtendedComboBox countryBox;
	private CheckBox showAllCheckBox;
	private ExtendedComboBox copyFromBox;
}
