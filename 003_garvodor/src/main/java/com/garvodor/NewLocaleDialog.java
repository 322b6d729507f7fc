/*
 * Dialog for choosing the language and an optional country of a new locale, and an existing locale
 * to copy strings from. updateLanguageModel and updateCountryModel rebuild the language and
 * country combos from scratch. By default the combos list only languages and countries taken from
 * Locale.getAvailableLocales(); the "show all" checkbox switches them to every ISO language and
 * country code. Because the country list depends on the selected language, it is rebuilt whenever
 * the language changes, and each rebuild tries to keep the previous selection. okPressed rejects a
 * locale that is already in supportedLocales; callers then read getSelectedLocale and
 * getCopyFromLocale.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for creating a new locale.
 */
public class NewLocaleDialog
	extends StandardDialog
{
	/**
	 * Locales that already exist; they fill the copy-from combo and are used by okPressed to catch
	 * duplicates.
	 */
	private final Locale[] supportedLocales;

	private final Locale[] allLocales;

	private ItemComboBox<LabeledValue> languageCombo;
	private ItemComboBox<LabeledValue> countryCombo;
	private CheckBox showAllCheckBox;
	private ItemComboBox<LabeledValue> copyFromCombo;

	/**
	 * Creates a new 'new locale' dialog.
	 * 
	 * @param parent the parent component for finding the parent window
	 * @param supportedLocales array of locales that already exist
	 */
	public NewLocaleDialog( Component parent, Locale[] supportedLocales ) {
		super( parent );

		this.supportedLocales = supportedLocales;

		// Must run first, because it creates the combo and checkbox fields used by every later
		// step.
		initComponents();

		setTitleKey( "ui.localization.new_locale" );
		languageCombo.setRenderer( new ComboItemRenderer( languageCombo ) );
		countryCombo.setRenderer( new ComboItemRenderer( countryCombo ) );
		copyFromCombo.setRenderer( new ComboItemRenderer( copyFromCombo ) );

		// Must be assigned before the two update methods below, because both of them iterate
		// allLocales.
		allLocales = Locale.getAvailableLocales();

		// Language before country, because updateCountryModel reads the value of the selected
		// language.
		updateLanguageModel();
		updateCountryModel();

		// prepare copyFrom combo box model
		ArrayList<LabeledValue> items = new ArrayList<>( supportedLocales.length );
		for( Locale supportedLocale : supportedLocales )
			items.add( new LabeledValue( BundleUtils.displayName( supportedLocale ), supportedLocale ) );
		ComboItemModel copyFromModel = new ComboItemModel<>( items.toArray( new LabeledValue[items.size()]) );
		// A "none" item with a null value sits at index 0 and is preselected, so getCopyFromLocale
		// returns null unless the user picks an existing locale.
		LabeledValue noneItem = new LabeledValue( BundleMessages.getText( 256 ), null );
		copyFromModel.insertElementAt( noneItem, 0 );
		copyFromModel.setSelectedItem( noneItem );
		copyFromCombo.setModel( copyFromModel );

		// update Country model if Language was changed
		languageCombo.addActionListener( e -> updateCountryModel() );

		// update Language and Country models if "show all" selection was changed
		showAllCheckBox.addActionListener( e -> {
			// Same order as in the constructor: the country list is built from the language
			// selection that updateLanguageModel has just restored.
			updateLanguageModel();
			updateCountryModel();
			updateState();
		} );
	}

	private void updateLanguageModel() {
		// get ISO language names
		ArrayList<LabeledValue> items = new ArrayList<>( allLocales.length / 2 );
		// The list starts at half the number of available locales and is grown to the ISO language
		// count in show-all mode.
		if( showAllCheckBox.isSelected() ) {
			String[] languages = Locale.getISOLanguages();
			items.ensureCapacity( languages.length );
			for( String language : languages ) {
				// ignore the language codes "he", "id" and "yi"
				if( language.equals( "he" ) || language.equals( "id" ) || language.equals( "yi" ) )
					continue;

				// A language-only locale, for example new Locale( "fr" ), with empty country and
				// variant.
				Locale l = new Locale( language );
				items.add( new LabeledValue( BundleUtils.languageName( l ), l ) );
			}
		} else {
			for( Locale l : allLocales ) {
				// Keeps only language-only locales; for example, "de" is listed while "de_DE" and
				// locales with a variant are skipped.
				if( !l.getLanguage().isEmpty() && l.getCountry().length() == 0 && l.getVariant().length() == 0 ) {
					items.add( new LabeledValue( BundleUtils.languageName( l ), l ) );
				}
			}
		}

		LabeledValue[] itemsA = items.toArray( new LabeledValue[items.size()] );

		// try to find current selected
		LabeledValue selectedItem = null;
		// Keeps the previous language selected when an item with an equal Locale value exists in
		// the new list, for example "fr" after "show all" is toggled.
		if( languageCombo.getSelectedItem() != null )
			selectedItem = LabeledValue.findByValue( itemsA, languageCombo.getSelectedItem().value );

		// if not found, try with default language
		if( selectedItem == null ) {
			// Falls back to the default locale's language with its country dropped; for example, a
			// default of en_US becomes new Locale( "en" ).
			Locale currentLocale = new Locale( Locale.getDefault().getLanguage() );

			selectedItem = LabeledValue.findByValue( itemsA, currentLocale );
		}

		// create model for language combo box
		ComboItemModel languageModel = new ComboItemModel<>( itemsA );
		languageModel.setSelectedItem( selectedItem );
		languageCombo.setModel( languageModel );
	}

	private void updateCountryModel() {
		// get countries that are used with selected language
		ArrayList<LabeledValue> items = new ArrayList<>( allLocales.length / 2 );

		// add "(none)" entry
		items.add( new LabeledValue( BundleMessages.getText( 256 ), null ) );

		if( showAllCheckBox.isSelected() ) {
			String[] countries = Locale.getISOCountries();
			items.ensureCapacity( countries.length );
			for( String country : countries ) {
				// Show-all country items carry an empty language, for example new Locale( "", "AT"
				// ); getSelectedLocale combines them with the chosen language.
				Locale l = new Locale( "", country );
				items.add( new LabeledValue( BundleUtils.countryName( l ), l ) );
			}
		} else {
			String language = ((Locale) languageCombo.getSelectedItem().value).getLanguage();
			for( Locale l : allLocales ) {
				// For language "de" this keeps locales such as de_DE and de_AT, and skips plain
				// "de" and any locale with a variant.
				if( language.equals( l.getLanguage() ) && l.getCountry().length() > 0 && l.getVariant().length() == 0 ) {
					items.add( new LabeledValue( BundleUtils.countryName( l ), l ) );
				}
			}
		}

		LabeledValue[] itemsA = items.toArray( new LabeledValue[items.size()] );

		// try to find country code that matches current selected country
		LabeledValue selectedItem = null;
		// Matches on the country code rather than on the whole Locale, because the two modes hold
		// different objects for the same country: ("", "AT") in show-all mode and ("de", "AT") in
		// filtered mode.
		if( countryCombo.getSelectedItem() != null ) {
			Locale currentLocale = (Locale) countryCombo.getSelectedItem().value;
			String currentCountry = (currentLocale != null) ? currentLocale.getCountry() : null;
			if( currentCountry != null && currentCountry.length() > 0 ) {
				for( int i = 0; i < itemsA.length; i++ ) {
					if( itemsA[i].value != null && currentCountry.equals( ((Locale) itemsA[i].value).getCountry() ) ) {
						selectedItem = itemsA[i];
						break;
					}
				}
			}
		}

		// if none found, use "(none)" entry
		if( selectedItem == null )
			selectedItem = itemsA[0];

		// create model for country combo box
		ComboItemModel countryModel = new ComboItemModel<>( itemsA );
		countryModel.setSelectedItem( selectedItem );
		countryCombo.setModel( countryModel );
	}

	public Locale getSelectedLocale() {
		// In filtered mode the country item is already a full language-and-country locale and is
		// returned as is; in show-all mode its language is empty, so the two are combined. For
		// example, language "de" with country "CH" becomes de_CH.
		Locale language = (Locale) languageCombo.getSelectedItem().value;
		Locale country = (Locale) countryCombo.getSelectedItem().value;

		if( country == null )
			return language;
		if( showAllCheckBox.isSelected() )
			return new Locale( language.getLanguage(), country.getCountry() );
		return country;
	}

	public Locale getCopyFromLocale() {
		LabeledValue item = (LabeledValue) copyFromCombo.getSelectedItem();
		// Returns null both when nothing is selected and when the "none" item is selected.
		return (item != null) ? (Locale) item.value : null;
	}

	@Override
	public void okPressed() {
		// check for duplicate locale
		Locale locale = getSelectedLocale();
		// Compares with Locale.equals; on a match it shows an error naming the locale and returns,
		// so the dialog stays open.
		for( Locale supportedLocale : supportedLocales ) {
			if( locale.equals( supportedLocale ) ) {
				Dialogs.showError( this, getParentComponent(), BundleMessages
					.getFormattedText( 257, BundleUtils.displayName( locale ) ) );
				return;
			}
		}

		// if validation passed, continue
		super.okPressed();
	}

	private void initComponents() {
		// <editor-fold defaultstate="collapsed" desc="generated code">
		//@formatter:off
        SectionHeader headerLanguage = new SectionHeader();
        MnemonicLabel labelLanguage = new MnemonicLabel();
        languageCombo = new ItemComboBox<>();
        MnemonicLabel labelCountry = new MnemonicLabel();
        countryCombo = new ItemComboBox<>();
        showAllCheckBox = new CheckBox();
        SectionHeader headerFeatures = new SectionHeader();
        MnemonicLabel labelCopyFrom = new MnemonicLabel();
        copyFromCombo = new ItemComboBox<>();

        //======== this ========
        setTitle("New Locale");
        setHeaderMessage("Specify the language and country of the new locale.");
        setHeaderMessage("Create new locale");
        Container contentPane = getContentPane();
        // The first column is a fixed indent, headers span three cells from column 0, labels sit
        // in column 1, and the fields fill column 2, which starts at 250 and grows.
        contentPane.setLayout(new MigLayout(
            "insets 0",
            // columns
            "[indent!,fill]" +
            "0" +
            "[]" +
            "[250,grow,fill]",
            // rows
            "[center]" +
            "[center]" +
            "[center]" +
            "[center]" +
            "[center]" +
            "[center]"));

        //---- headerLanguage ----
        headerLanguage.setText("Locale");
        contentPane.add(headerLanguage, "cell 0 0 3 1");

        //---- labelLanguage ----
        labelLanguage.setMnemonicText("&Language:");
        labelLanguage.setLabelFor(languageCombo);
        contentPane.add(labelLanguage, "cell 1 1");
        contentPane.add(languageCombo, "cell 2 1");

        //---- labelCountry ----
        labelCountry.setMnemonicText("&Country (optional):");
        labelCountry.setLabelFor(countryCombo);
        contentPane.add(labelCountry, "cell 1 2");
        contentPane.add(countryCombo, "cell 2 2");

        //---- showAllCheckBox ----
        showAllCheckBox.setMnemonicText("&Show all languages and countries");
        contentPane.add(showAllCheckBox, "cell 2 3,alignx left,growx 0");

        //---- headerFeatures ----
        headerFeatures.setText("Copy");
        contentPane.add(headerFeatures, "cell 0 4 3 1");

        //---- labelCopyFrom ----
        labelCopyFrom.setMnemonicText("C&opy strings from:");
        labelCopyFrom.setLabelFor(copyFromCombo);
        contentPane.add(labelCopyFrom, "cell 1 5");
        contentPane.add(copyFromCombo, "cell 2 5");
        //@formatter:on
		// </editor-fold>
	}
}
