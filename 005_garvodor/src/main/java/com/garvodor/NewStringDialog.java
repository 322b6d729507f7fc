/*
 * Collects a new resource key, its value in the default locale and optional values for each other
 * locale of the given I18nManager, and writes them on accept. The constructor builds the fixed key
 * and default-value rows and pre-fills the key with the bundle's key prefix plus the project's key
 * separator. It then appends one labelled text field per non-default locale, sorted by display
 * name. accept refuses a key that already exists in the default locale; otherwise it stores the
 * default value and each non-empty locale value.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;

import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * The "add string" dialog.
 */
@SuppressWarnings("unchecked")
class NewStringDialog
	extends HeaderDialog
{
	private final I18nManager bundle;
	private final LocaleFieldEntry[] valueFields;

	NewStringDialog( Dialog owner, I18nManager bundle ) {
		super( owner );

		createComponents();

		// preset key with prefix
		this.bundle = bundle;
		// An empty prefix is treated as none. A prefix "MainForm" with separator "." presets
		// "MainForm." in the key field.
		String prefix = StringUtils.nullIfEmpty( bundle.getKeyPrefix() );
		if( prefix != null )
			keyField.setText( prefix + I18nSettings.load( bundle.getContext().getProject() ).getKeySeparator() );

		Locale[] locales = bundle.getLocales();
		ArrayList<LocaleFieldEntry> ves = new ArrayList<LocaleFieldEntry>();
		for( Locale l : locales ) {
			// The default locale is skipped because defaultValueField already covers it.
			if( l.equals( BundleUtils.DEFAULT_LOCALE ) )
				continue;

			LocaleFieldEntry va = new LocaleFieldEntry();
			va.locale = l;
			va.displayName = BundleUtils.getLocaleDisplayName( l );
			ves.add( va );
		}
		valueFields = ves.toArray( new LocaleFieldEntry[ves.size()] );
		// Sorted through LocaleFieldEntry.compareTo, so locale rows appear alphabetically by
		// display name, ignoring case.
		Arrays.sort( valueFields );

		// add label and text field for each locale
		Container contentPane = getContentContainer();
		for( int i = 0; i < valueFields.length; i++ ) {
			JLabel label = new JLabel( valueFields[i].displayName + ":" );
			label.setIcon( MessageUtils.getFlagIcon( valueFields[i].locale ) );
			valueFields[i].textField = new ValidatingTextField();
			// "newline" starts a new row below the section header, and the text field takes the
			// next cell in that row.
			contentPane.add( label, "newline" );
			contentPane.add( valueFields[i].textField, "" );
		}

		// With "hidemode 3" in the layout, the hidden header also gives up its space.
		if( valueFields.length == 0 )
			otherLocalesLabel.setVisible( false );
	}

	/**
	 * Returns the key field's current text, whether or not accept succeeded.
	 */
	String getKey() {
		return keyField.getText();
	}

	@Override
    public void accept() {
		String key = keyField.getText();
		String defaultValue = defaultValueField.getText();

		// check for duplicates
		FormMessage message = new FormMessage( null, key );
		// Duplicates are checked only in the default locale.
		if( bundle.hasMessage( message, BundleUtils.DEFAULT_LOCALE ) ) {
			MessageDialog.showInfoMessage( this, getTitle(), Messages5.formatMessage( Messages5.KEY_ALREADY_USED, key ) );
			return;
		}

		// set default message
		bundle.setMessage( message, BundleUtils.DEFAULT_LOCALE, defaultValue );

		// set locale messages
		for( LocaleFieldEntry ve : valueFields ) {
			String v = ve.textField.getText();
			// Empty fields are skipped, so those locales get no entry for this key.
			if( v != null && v.length() != 0 )
				bundle.setMessage( message, ve.locale, v );
		}

		super.accept();
	}

	//---- private methods ---------------------------------------------------

	private void createComponents() {
		keyLabel = new MnemonicLabel();
		keyField = new ValidatingTextField();
		valueLabel = new MnemonicLabel();
		defaultValueField = new ValidatingTextField();
		otherLocalesLabel = new SectionHeader();

		//======== this ========
		setTitle("New String");
		setHeaderTitle("Create new resource string");
		setHeaderDescription("Enter the key and value.");
		Container contentPane = getContentContainer();
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[fill]" +
			"[200:n,grow,fill]",
			// rows
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]" +
			"[]"));

		//---- keyLabel ----
		keyLabel.setTextWithMnemonic("&Key:");
		keyLabel.setLabelFor(keyField);
		contentPane.add(keyLabel, "cell 0 0");

		//---- keyField ----
		keyField.setSelectAllOnFocus(true);
		keyField.setColumns(30);
		contentPane.add(keyField, "cell 1 0");

		//---- valueLabel ----
		valueLabel.setTextWithMnemonic("&Value in default locale:");
		valueLabel.setLabelFor(defaultValueField);
		contentPane.add(valueLabel, "cell 0 1");

		//---- defaultValueField ----
		defaultValueField.setSelectAllOnFocus(true);
		contentPane.add(defaultValueField, "cell 1 1");

		//---- otherLocalesLabel ----
		otherLocalesLabel.setHeaderText("Values in other locales");
		contentPane.add(otherLocalesLabel, "cell 0 2 2 1");
	}

	private MnemonicLabel keyLabel;
	private ValidatingTextField keyField;
	private MnemonicLabel valueLabel;
	private ValidatingTextField defaultValueField;
	private SectionHeader otherLocalesLabel;
}
