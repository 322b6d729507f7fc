package com.garvodor;

import com.garvodor.model.FormMessage;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Creates a message key with its default-locale value and optional values for the form's other
 * locales.
 */
class NewStringDialog
	extends StandardDialog
{
	private final I18nManager formResources;
	private final LocaleEntry[] localeEntries;

	private MnemonicLabel keyLabel;
	private TextField keyField;
	private MnemonicLabel valueLabel;
	private TextField valueField;
	private SectionHeader otherLocalesHeader;

	/**
	 * Creates a new 'new string' dialog for a form.
	 * 
	 * @param parent the parent component for finding the parent window
	 * @param formResources the i18n manager of the form
	 */
	NewStringDialog( Component parent, I18nManager formResources ) {
		super( parent );

		// Must run first: the fields used below and the content pane's MigLayout are created here,
		// and the locale rows are appended after its rows.
		initComponents();

		this.formResources = formResources;

		// get prefix of keys
		String keyPrefix = StringUtils.nullIfEmpty( formResources.getKeyPrefix() );
		// Prefills the key with prefix plus separator, e.g. prefix "MyForm" and separator "."
		// gives "MyForm.".
		if( keyPrefix != null )
			keyField.setText( keyPrefix + I18nSettings.load( formResources.getProject() ).getKeySeparator() );

		// add entries for supported locales of the form
		Locale[] supportedLocales = formResources.getLocales();
		ArrayList<LocaleEntry> localeEntries = new ArrayList<>();
		for( Locale supportedLocale : supportedLocales ) {
			// do not add entry for default locale
			if( supportedLocale.equals( BundleUtils.defaultLocale ) )
				continue;

			LocaleEntry entry = new LocaleEntry();
			entry.locale = supportedLocale;
			entry.displayName = BundleUtils.displayName( supportedLocale );

			localeEntries.add( entry );
		}
		this.localeEntries = localeEntries.toArray( new LocaleEntry[localeEntries.size()] );
		// Sorted case-insensitively by display name (see LocaleEntry).
		Arrays.sort( this.localeEntries );

		// create components of "Values in other locales" section
		Container contentPane = getContentPane();
		for( LocaleEntry entry : this.localeEntries ) {
			JLabel label = new JLabel( entry.displayName + ":" );
			label.setIcon( BundleUtils.getFlagIcon( entry.locale ) );

			entry.textField = new TextField();

			// "newline" puts each label/field pair on its own row below the existing rows.
			contentPane.add( label, "newline" );
			contentPane.add( entry.textField, "" );
		}

		// hide header if there are no other locales
		if( this.localeEntries.length == 0 )
			otherLocalesHeader.setVisible( false );
	}

	String getKey() {
		return keyField.getText();
	}

	/**
	 * The duplicate check looks only at the default locale. On a duplicate nothing is written.
	 * Otherwise the default value is stored first, then each non-empty other-locale value; empty
	 * fields store nothing.
	 */
	@Override
	public void okPressed() {
		// get key and default value
		String key = keyField.getText();
		String value = valueField.getText();

		// check for duplicate key
		FormMessage message = new FormMessage( null, key );
		if( formResources.hasMessage( message, BundleUtils.defaultLocale ) ) {
			Dialogs.showError( this, getParentComponent(), BundleMessages
				.getFormattedText( 1796, key ) );
			return;
		}

		// set new message for default locale
		formResources.setMessage( message, BundleUtils.defaultLocale, value );

		// add entries for other locales if value was specified
		for( LocaleEntry entry : localeEntries ) {
			String text = entry.textField.getText();
			if( text != null && text.length() != 0 )
				formResources.setMessage( message, entry.locale, text );
		}

		// if validation passed, continue
		super.okPressed();
	}

	private void initComponents() {
		// <editor-fold defaultstate="collapsed" desc="generated code">
		//@formatter:off
        keyLabel = new MnemonicLabel();
        keyField = new TextField();
        valueLabel = new MnemonicLabel();
        valueField = new TextField();
        otherLocalesHeader = new SectionHeader();

        //======== this ========
        setTitle("New String");
        setHeaderMessage("Create new resource string");
        setHeaderMessage("Enter the key and value.");
        Container contentPane = getContentPane();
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
        keyLabel.setMnemonicText("&Key:");
        keyLabel.setLabelFor(keyField);
        contentPane.add(keyLabel, "cell 0 0");

        //---- keyField ----
        keyField.setRequired(true);
        keyField.setColumns(30);
        contentPane.add(keyField, "cell 1 0");

        //---- valueLabel ----
        valueLabel.setMnemonicText("&Value in default locale:");
        valueLabel.setLabelFor(valueField);
        contentPane.add(valueLabel, "cell 0 1");

        //---- valueField ----
        valueField.setRequired(true);
        contentPane.add(valueField, "cell 1 1");

        //---- otherLocalesHeader ----
        otherLocalesHeader.setText("Values in other locales");
        contentPane.add(otherLocalesHeader, "cell 0 2 2 1");
        //@formatter:on
		// </editor-fold>
	}
}
