/*
 * Lets the user build a new locale from a language combo and an optional country combo, and pick
 * an existing locale to copy strings from. updateLanguages and updateCountries rebuild their combo
 * models, each keeping the previous choice where it can. Changing the language rebuilds the
 * countries, and the show-all checkbox switches both lists between the JVM's available locales and
 * the full ISO code lists. getSelectedLocale combines the two choices, and okPressed refuses a
 * locale already in existingLocales.
 */
package com.garvodor;


import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for selecting locale and copy from locale.
 *
 */
public class NewLocaleDialog
	extends StandardDialog
{
	private final Locale[] existingLocales;
	private final Locale[] availableLocales;
	private PrototypeComboBox<LabeledValue> languageCombo;
	private PrototypeComboBox<LabeledValue> countryCombo;
	private MnemonicCheckBox showAllCheckBox;
	private PrototypeComboBox<LabeledValue> copyFromCombo;

	public NewLocaleDialog( Component owner, Locale[] existingLocales ) {
		super( owner );
		this.existingLocales = existingLocales;

		// initComponents must run first, because it creates the combos and the checkbox that the
		// renderer calls and both update methods use.
		initComponents();
		setHelpId( "ui.localization.new_locale" );

		languageCombo.setRenderer( new LocaleRenderer( languageCombo ) );
		countryCombo.setRenderer( new LocaleRenderer( countryCombo ) );
		copyFromCombo.setRenderer( new LocaleRenderer( copyFromCombo ) );

		// This is assigned before the update calls because both size their lists from
		// availableLocales, and without show-all they filter it.
		availableLocales = Locale.getAvailableLocales();

		// Languages must be built before countries, because updateCountries reads the selected
		// language to filter its list.
		updateLanguages();
		updateCountries();

		// fill copy-from combo
		ArrayList<LabeledValue> itemList = new ArrayList<>( existingLocales.length );
		for( Locale locale : existingLocales )
			itemList.add( new LabeledValue( BundleNameValidator.getDisplayName( locale ), locale ) );
		DefaultComboBoxModel copyFromComboModel = new DefaultComboBoxModel<>( itemList.toArray( new LabeledValue[itemList.size()] ) );

		// add "<none>" at first position
		LabeledValue infoNone = new LabeledValue( ColumnNames.getString( 256 ), null );
		copyFromComboModel.insertElementAt( infoNone, 0 );
		// Selecting the null-valued entry makes getCopyFromLocale return null until the user picks
		// a real locale.
		copyFromComboModel.setSelectedItem( infoNone );

		copyFromCombo.setModel( copyFromComboModel );

		// listen to changes in the language combo and show-all checkbox
		languageCombo.addActionListener( e -> updateCountries() );
		// Show-all changes both lists, so languages are rebuilt before countries, in the same
		// order as in the constructor.
		showAllCheckBox.addActionListener( e -> {
			updateLanguages();
			updateCountries();
			repack();
		} );
	}

	private void updateLanguages() {
		ArrayList<LabeledValue> itemList = new ArrayList<>( availableLocales.length / 2 );
		// With show-all, every ISO language code is listed. Otherwise only available locales with
		// a language but no country and no variant are listed, so "de" appears but "de_DE" does
		// not.
		if( showAllCheckBox.isSelected() ) {
			String[] isoLanguages = Locale.getISOLanguages();
			itemList.ensureCapacity( isoLanguages.length );
			for( String language : isoLanguages ) {
				// skip the language codes "he", "id" and "yi"
				if( language.equals( "he" ) || language.equals( "id" ) || language.equals( "yi" ) )
					continue;

				Locale locale = new Locale( language );
				itemList.add( new LabeledValue( BundleNameValidator.getLanguageDisplayName( locale ), locale ) );
			}
		} else {
			for( Locale locale : availableLocales ) {
				if( !locale.getLanguage().isEmpty() &&
					locale.getCountry().length() == 0 && locale.getVariant().length() == 0 )
				{
					itemList.add( new LabeledValue( BundleNameValidator.getLanguageDisplayName( locale ), locale ) );
				}
			}
		}
		LabeledValue[] comboItems = itemList.toArray( new LabeledValue[itemList.size()] );

		// get previously selected language
		LabeledValue selected = null;
		if( languageCombo.getSelectedItem() != null )
			selected = LabeledValue.findByValue( comboItems, languageCombo.getSelectedItem().value );
		// If the previous language is not in the new list, the default locale's language is used.
		// If that is missing too, selected stays null.
		if( selected == null )
			selected = LabeledValue.findByValue( comboItems, new Locale( Locale.getDefault().getLanguage() ) );

		// set combo model
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel<>( comboItems );
		comboModel.setSelectedItem( selected );
		languageCombo.setModel( comboModel );
	}

	private void updateCountries() {
		// The size here is only the starting capacity; the list grows as needed.
		ArrayList<LabeledValue> itemList = new ArrayList<>( availableLocales.length / 2 );

		// add "<none>" at first position
		LabeledValue infoNone = new LabeledValue( ColumnNames.getString( 256 ), null );
		itemList.add( infoNone );

		if( showAllCheckBox.isSelected() ) {
			String[] isoCountries = Locale.getISOCountries();
			itemList.ensureCapacity( isoCountries.length );
			for( String country : isoCountries ) {
				// Show-all country locales carry an empty language, which is why getSelectedLocale
				// combines them with the chosen language.
				Locale locale = new Locale( "", country );
				itemList.add( new LabeledValue( BundleNameValidator.getCountryDisplayName( locale ), locale ) );
			}
		} else {
			// Without show-all, the countries are the available locales that have the selected
			// language, a country and no variant.
			String language = ((Locale) languageCombo.getSelectedItem().value).getLanguage();
			for( Locale locale : availableLocales ) {
				if( language.equals( locale.getLanguage() ) &&
					locale.getCountry().length() > 0 &&
					locale.getVariant().length() == 0 )
				{
					itemList.add( new LabeledValue( BundleNameValidator.getCountryDisplayName( locale ), locale ) );
				}
			}
		}
		LabeledValue[] comboItems = itemList.toArray( new LabeledValue[itemList.size()] );

		// get previously selected country
		LabeledValue selected = null;
		if( countryCombo.getSelectedItem() != null ) {
			Locale locale = (Locale) countryCombo.getSelectedItem().value;
			// Matching goes by country code alone, so a country choice survives a language change
			// when the new list has it. With CH selected under "de", choosing "fr" reselects the
			// fr_CH item if the JVM lists that locale.
			if( locale != null && locale.getCountry().length() > 0 ) {
				String country = locale.getCountry();
				for( LabeledValue item : comboItems ) {
					if( item.value != null && country.equals( ((Locale) item.value).getCountry() ) ) {
						selected = item;
						break;
					}
				}
			}
		}
		// comboItems[0] is the null-valued entry added first, so the list is never empty and no
		// country is the fallback.
		if( selected == null )
			selected = comboItems[0];

		// set combo model
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel<>( comboItems );
		comboModel.setSelectedItem( selected );
		countryCombo.setModel( comboModel );
	}

	public Locale getSelectedLocale() {
		Locale language = (Locale) languageCombo.getSelectedItem().value;
		Locale country = (Locale) countryCombo.getSelectedItem().value;
		// When no country is chosen, the plain language locale is the result.
		if( country == null )
			return language;
		// Show-all country items have no language, so language and country are joined: "fr" with
		// CA gives fr_CA. Otherwise the country item is already a full locale taken from
		// availableLocales.
		if( showAllCheckBox.isSelected() )
			return new Locale( language.getLanguage(), country.getCountry() );
		else
			return country;
	}

	public Locale getCopyFromLocale() {
		LabeledValue copyFromItem = copyFromCombo.getSelectedItem();
		return (copyFromItem != null) ? (Locale) copyFromItem.value : null;
	}

	@Override
	public void okPressed() {
		// check if entered locale is already in list
		Locale newLocale = getSelectedLocale();
		for( Locale locale : existingLocales ) {
			// On a match, a message is shown and the method returns before super.okPressed, so
			// StandardDialog's OK handling does not run.
			if( newLocale.equals( locale ) ) {
				Dialogs.showMessage( this, getTitle(),
					ColumnNames.format( 257, new Object[] { BundleNameValidator.getDisplayName( newLocale ) } ) );
				return;
			}
		}

		super.okPressed();
	}

	private void initComponents() {
		TitleLabel languageTitle = new TitleLabel();
		StyledLabel languageLabel = new StyledLabel();
		languageCombo = new PrototypeComboBox<>();
		StyledLabel countryLabel = new StyledLabel();
		countryCombo = new PrototypeComboBox<>();
		showAllCheckBox = new MnemonicCheckBox();
		TitleLabel copyTitle = new TitleLabel();
		StyledLabel copyLabel = new StyledLabel();
		copyFromCombo = new PrototypeComboBox<>();

		//======== this ========
		setTitle( "New Locale" );
		setDescription( "Specify the language and country of the new locale." );
		setHeaderTitle( "Create new locale" );
		Container contentPane = getContentPanel();
		// There are three columns: a fixed indent, the labels, and the combos, which start at 250
		// and take extra width. The two title rows span all three columns.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]0[][250,grow,fill]",
			// rows
			"[center][center][center][center][center][center]"));

		//---- languageTitle ----
		languageTitle.setText( "Locale" );
		contentPane.add( languageTitle, "cell 0 0 3 1" );

		//---- languageLabel ----
		languageLabel.setTextWithMnemonic( "&Language:" );
		languageLabel.setLabelFor( languageCombo );
		contentPane.add( languageLabel, "cell 1 1" );
		contentPane.add( languageCombo, "cell 2 1" );

		//---- countryLabel ----
		countryLabel.setTextWithMnemonic( "&Country (optional):" );
		countryLabel.setLabelFor( countryCombo );
		contentPane.add( countryLabel, "cell 1 2" );
		contentPane.add( countryCombo, "cell 2 2" );

		//---- showAllCheckBox ----
		showAllCheckBox.setTextWithMnemonic( "&Show all languages and countries" );
		contentPane.add( showAllCheckBox, "cell 2 3,alignx left,growx 0" );

		//---- copyTitle ----
		copyTitle.setText( "Copy" );
		contentPane.add( copyTitle, "cell 0 4 3 1" );

		//---- copyLabel ----
		copyLabel.setTextWithMnemonic( "C&opy strings from:" );
		copyLabel.setLabelFor( copyFromCombo );
		contentPane.add( copyLabel, "cell 1 5" );
		contentPane.add( copyFromCombo, "cell 2 5" );
	}

}
