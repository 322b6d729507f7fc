/*
 * Collects a new message key, its default-locale value and optional values for every other locale
 * of a resource catalog, then writes them on OK. The constructor lays out the key and value rows,
 * pre-fills the key from the bundle name, and appends one label and one text field for each
 * non-default locale, in the order produced by Arrays.sort. onOk rejects a key already present in
 * the default locale; otherwise it stores the default value plus each non-empty value for the
 * other locales.
 */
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
 * Dialog for creating a new resource string.
 *
 */
class NewStringDialog
    extends ResourceDialogBase
{
    private final ResourceCatalog resourceCatalog;
    private final LocaleEntry[] localeEditors;

    private FormLabel keyLabel;
    private FormTextField keyField;
    private FormLabel valueLabel;
    private FormTextField valueField;
    private FormCheckBoxLabel otherLocalesLabel;

    NewStringDialog( Component owner, ResourceCatalog resourceCatalog )
    {
        super( owner );

        // initComponents must run first, because the following steps use keyField,
        // otherLocalesLabel and the content panel's layout.
        initComponents();

        this.resourceCatalog = resourceCatalog;

        // pre-set key from bundle name
        String defaultValue = resourceCatalog.getBundleName();
        String defaultPackage = ArrayFinder.toKeyPrefix( defaultValue );
        // When no key prefix can be derived from the bundle name, the key field stays empty.
        if( defaultPackage != null )
            keyField.setText( defaultPackage + FormSuffixUtils.of( resourceCatalog.getForm() ).getKeySuffix() );

        // collect other locales
        Locale[] locales = resourceCatalog.getLocales();
        ArrayList<LocaleEntry> entries = new ArrayList<>();
        for( Locale locale : locales )
        {
            // The default locale is skipped because its value is entered in valueField.
            if( locale.equals( LocaleUtils.DEFAULT_LOCALE ) )
                continue;

            LocaleEntry entry = new LocaleEntry();
            entry.locale = locale;
            entry.displayName = LocaleUtils.getDisplayName( locale );
            entries.add( entry );
        }
        localeEditors = entries.toArray( new LocaleEntry[entries.size()] );
        Arrays.sort( localeEditors );

        // add label + text field for each locale
        Container contentPane = getContentPanel();
        for( LocaleEntry entry : localeEditors )
        {
            JLabel label = new JLabel( entry.displayName + ":" );
            label.setIcon( LocaleUtils.getIcon( entry.locale ) );
            entry.valueField = new FormTextField();

            // "newline" puts each locale on its own row below the grid cells set up in
            // initComponents, and its field takes the second column.
            contentPane.add( label, "newline" );
            contentPane.add( entry.valueField, "" );
        }

        // With no other locales, the section heading is hidden; the layout's "hidemode 3" makes a
        // hidden component take no space.
        if( localeEditors.length == 0 )
            otherLocalesLabel.setVisible( false );
    }

    String getKey()
    {
        return keyField.getText();
    }

    @Override
    public void onOk()
    {
        String key = keyField.getText();
        String defaultValue = valueField.getText();

        // check for existence
        FormMessage msg = new FormMessage( null, key );
        // Duplicates are checked only against the default locale. An existing key shows an error
        // and returns before super.onOk.
        if( resourceCatalog.containsKey( msg, LocaleUtils.DEFAULT_LOCALE ) )
        {
            Dialogs.showError( this, getTitle(),
                MessageBundle.format( 1796, new Object[] { key } ) );
            return;
        }

        // add to bundles
        resourceCatalog.putString( msg, LocaleUtils.DEFAULT_LOCALE, defaultValue );

        // add to other locales
        for( LocaleEntry entry : localeEditors )
        {
            String localeValue = entry.valueField.getText();
            if( localeValue != null && localeValue.length() != 0 )
                resourceCatalog.putString( msg, entry.locale, localeValue );
        }

        super.onOk();
    }

    private void initComponents()
    {
        keyLabel = new FormLabel();
        keyField = new FormTextField();
        valueLabel = new FormLabel();
        valueField = new FormTextField();
        otherLocalesLabel = new FormCheckBoxLabel();

        //======== this ========
        setTitle( "New String" );
        setHeaderTitle( "Create new resource string" );
        setHeaderMessage( "Enter the key and value." );
        Container contentPane = getContentPanel();
        // Column 0 holds labels and column 1 holds fields that are at least 200 wide and grow. The
        // rows are key, value, an unrelated gap, then the heading.
        contentPane.setLayout( new MigLayout("insets 0,hidemode 3",
            "[fill][200:n,grow,fill]",
            "[center][center]unrel[center][]") );

        //---- keyLabel ----
        keyLabel.setTextWithMnemonic( "&Key:" );
        keyLabel.setLabelFor( keyField );
        contentPane.add( keyLabel, "cell 0 0" );
        keyField.setSelectOnFocus( true );

        keyField.setColumns( 30 );
        contentPane.add( keyField, "cell 1 0" );

        //---- valueLabel ----
        valueLabel.setTextWithMnemonic( "&Value in default locale:" );
        valueLabel.setLabelFor( valueField );
        contentPane.add( valueLabel, "cell 0 1" );
        valueField.setSelectOnFocus( true );
        contentPane.add( valueField, "cell 1 1" );

        //---- otherLocalesLabel ----
        otherLocalesLabel.setText( "Values in other locales" );
        // "cell 0 2 2 1" spans the heading across both columns in row 2.
        contentPane.add( otherLocalesLabel, "cell 0 2 2 1" );
    }
}
