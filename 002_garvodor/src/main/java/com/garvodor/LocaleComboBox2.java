/*
 * Combo box listing locales by display name, rebuilt from the designer's localization settings
 * with the designer's current locale selected.
 */
package com.garvodor;

import java.util.Locale;

public class LocaleComboBox2
	extends ExtendedComboBox<LabeledValue>
{
	public LocaleComboBox2() {
		setRenderer( new LocaleRenderer( this ) );
	}

	void updateLocales( DesignContext designer ) {
		setLocales( designer.getLocalization().getLocales(), designer.getCurrentLocale() );
	}

	/**
	 * An empty list becomes just the default locale and a null selection becomes the default
	 * locale; if the wanted locale is not among the items, the default locale's item is selected
	 * instead. Each call replaces the model as a whole.
	 */
	void setLocales( Locale[] locales, Locale selectedLocale ) {
		// if no locales specified, add at least a default locale
		if( locales.length == 0 )
			locales = new Locale[] { BundleNameValidator.DEFAULT_LOCALE };
		if( selectedLocale == null )
			selectedLocale = BundleNameValidator.DEFAULT_LOCALE;

		// prepare items
		LabeledValue[] items = new LabeledValue[locales.length];
		for( int i = 0; i < locales.length; i++ )
			items[i] = new LabeledValue( BundleNameValidator.getDisplayName( locales[i] ), locales[i] );

		// set model
		ComboModel<LabeledValue> model = new ComboModel<>( items );
		LabeledValue selectedItem = LabeledValue.findByValue( items, selectedLocale );
		if( selectedItem == null )
			selectedItem = LabeledValue.findByValue( items, BundleNameValidator.DEFAULT_LOCALE );
		model.setSelectedItem( selectedItem );
		setModel( model );
	}
}
