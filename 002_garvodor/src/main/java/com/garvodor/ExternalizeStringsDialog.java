/*
 * Dialog that lets the user pick a resource bundle, a key prefix and a target locale, and choose
 * which strings of the selected components to move into that bundle. The constructor builds the
 * widgets, then seeds them from the designer's I18nManager. When that manager's i18n is already
 * active, the bundle name is shown read-only and the auto-externalize box is hidden. Otherwise the
 * bundle file's base name becomes the default prefix. Listeners keep the string table's key filter
 * and locale in step with the prefix field, the no-prefix box and the locale combo box. On OK, the
 * bundle settings are stored first when editable, then the table reloads its entries before the
 * dialog closes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to externalize strings.
 */
public class ExternalizeStringsDialog
	extends StandardDialog
{
	/**
	 * Action ids for the two extra buttons; handleButton routes them to the string table and
	 * passes any other id to the superclass.
	 */
	private static final int SELECT_ALL_ACTION   = 100;
	private static final int DESELECT_ALL_ACTION = 101;

	private final DesignContext designer;
	/**
	 * True when the I18nManager was not yet active at construction. Then the bundle fields stay
	 * editable, choosing a bundle file refreshes the locale list, and okPressed stores the new
	 * settings.
	 */
	private final boolean bundleActive;

	private FieldLabel bundleNameLabel;
	private HintTextField bundleNameField;
	private BundleChooser bundleBrowseButton;
	private FieldLabel prefixLabel;
	private HintTextField prefixField;
	private MnemonicCheckBox noPrefixCheckBox;
	private MnemonicCheckBox autoExternalizeCheckBox;
	private LocaleComboBox2 localeComboBox;
	private ToggleCheckTable stringsList;

	public ExternalizeStringsDialog( Component parent, DesignContext designer ) {
		super( parent );
		this.designer = designer;
		createComponents();

		setHelpId( "ui.localization.externalize_strings" );

		// init components
		I18nManager bundleStore = designer.getI18nManager();
		String prefix = bundleStore.getKeyPrefix();
		bundleActive = !bundleStore.isI18nActive();

		bundleBrowseButton.setup( designer.getProject(), designer.getBundleFile() );
		// Only in the editable-bundle case does a new bundle file refresh the locale choices,
		// using the locales found for that file's parent and base name.
		bundleBrowseButton.addPropertyChangeListener( "bundleFile", e -> {
			if( bundleActive ) {
				// update locale combo box
				FileEntry file = (FileEntry) e.getNewValue();
				Locale[] locales = LocaleRegistry.getInstance().getLocales( file.getParent(),
					file.getBaseName() );
				localeComboBox.setLocales( locales, null );
			}
		} );

		if( !bundleActive ) {
			// bundle store is already enabled => show its bundle name read-only
			bundleNameField.setText( bundleStore.getBundleName() );
			bundleNameLabel.setEnabled( false );
			bundleNameField.setEnabled( false );
			bundleBrowseButton.setEnabled( false );
			autoExternalizeCheckBox.setVisible( false );
		} else {
			// use base name of bundle file as prefix, if there is a bundle file
			FileEntry file = designer.getBundleFile();
			// With no bundle file, the manager's own key prefix stays the default.
			if( file != null )
				prefix = file.getBaseName();
		}
		prefixField.setText( prefix );
		localeComboBox.updateLocales( designer );

		// The table is filled for the selected components with the initial prefix before any
		// listener exists, so the earlier setText on the prefix field does not trigger
		// updateKeyPrefix.
		stringsList.setupTable( true, designer, prefix, designer.getSelectedComponents() );

		// register listeners
		prefixField.addChangeListener( e -> updateKeyPrefix() );
		// Ticking no prefix locks the prefix field and refilters with a null prefix; unticking
		// makes the field's text the filter again.
		noPrefixCheckBox.addActionListener( e -> {
			boolean b = !noPrefixCheckBox.isSelected();
			prefixLabel.setEnabled( b );
			prefixField.setEditable( b );
			updateKeyPrefix();
		} );
		localeComboBox.addActionListener( e -> {
			LabeledValue item = localeComboBox.getSelectedItem();
			if( item != null )
				stringsList.applyLocale( (Locale) item.value );
		} );
	}

	private void updateKeyPrefix() {
		stringsList.setFilter( getKeyPrefix() );
	}

	private String getKeyPrefix() {
		// Null stands for no prefix; the same value serves as the table filter and, on OK, as the
		// manager's stored key prefix.
		return noPrefixCheckBox.isSelected() ? null : prefixField.getText();
	}

	@Override
	protected void addButtons( MigButtonBar buttons ) {
		// select/deselect
		buttons.addComponent( createButton( SELECT_ALL_ACTION, ColumnNames.getString( 768 ) ) );
		buttons.gapRelated();
		buttons.addComponent( createButton( DESELECT_ALL_ACTION, ColumnNames.getString( 769 ) ) );
		buttons.gapRelated();

		super.addButtons( buttons );
	}

	@Override
	protected void handleButton( int actionId ) {
		if( actionId == SELECT_ALL_ACTION )
			stringsList.selectAll();
		else if( actionId == DESELECT_ALL_ACTION )
			stringsList.deselectAll();
		else
			super.handleButton( actionId );
	}

	@Override
	public void okPressed() {
		if( bundleActive ) {
			// validate bundle name
			String newBundleName = bundleNameField.getText();
			// An invalid name shows an error and returns before super.okPressed, so the dialog
			// stays open and nothing is stored.
			if( !BundleNameValidator.isValidBundleName( newBundleName ) ) {
				Dialogs.showError( this, getTitle(), BundleNameValidator.getInvalidBundleNameMessage( newBundleName ) );
				return; // do not close
			}

			I18nManager bundleStore = designer.getI18nManager();

			// Name, auto-externalize flag and prefix are all set on the manager before update is
			// called with the default options.
			bundleStore.setBundleBaseName( newBundleName );
			bundleStore.setAutoExternalize( autoExternalizeCheckBox.isSelected() );
			bundleStore.setKeyPrefix( getKeyPrefix() );

			bundleStore.update( BundleNameValidator.DEFAULT_OPTIONS, null, true );

		}

		// Runs whether or not bundle settings were stored, so a read-only bundle still gets the
		// table's entries reloaded.
		stringsList.reloadEntries();

		super.okPressed();
	}

	private void createComponents()
	{
		bundleNameLabel = new FieldLabel();
		bundleNameField = new HintTextField();
		bundleBrowseButton = new BundleChooser();
		prefixLabel = new FieldLabel();
		prefixField = new HintTextField();
		noPrefixCheckBox = new MnemonicCheckBox();
		autoExternalizeCheckBox = new MnemonicCheckBox();
		FieldLabel localeLabel = new FieldLabel();
		localeComboBox = new LocaleComboBox2();
		FieldLabel stringsLabel = new FieldLabel();
		TableScrollPane stringsListScrollPane = new TableScrollPane();
		stringsList = new ToggleCheckTable();

		//======== this ========
		setTitle( "Externalize Strings" );
		setHeaderTitle( "Externalize Strings to a resource bundle" );
		setHeaderDescription( "Move strings to a resource bundle for localization." );
		Container contentPane = getContentPanel();
		// Three columns (label, growing field, trailing button or check box) and six rows. The
		// zero gap pulls the auto-externalize row up to the prefix row, and the last row grows to
		// hold the string table.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[fill]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"0" +
			"[center]" +
			"unrel" +
			"[center]" +
			"[center]" +
			"[grow,fill]" ) );

		//---- bundleNameLabel ----
		bundleNameLabel.setTextWithMnemonic( "Resource bundle name:" );
		bundleNameLabel.setLabelFor( bundleNameField );
		contentPane.add( bundleNameLabel, "cell 0 0" );

		//---- bundleNameField ----
		bundleNameField.setHighlighted( true );
		// Not typed into directly; the browse button is linked to this field through setTextField.
		bundleNameField.setEditable( false );
		bundleNameField.setRoundedBorder( true );
		contentPane.add( bundleNameField, "cell 1 0" );

		//---- bundleBrowseButton ----
		bundleBrowseButton.setTextField( bundleNameField );
		contentPane.add( bundleBrowseButton, "cell 2 0" );

		//---- prefixLabel ----
		prefixLabel.setTextWithMnemonic( "&Prefix for generated keys:" );
		prefixLabel.setLabelFor( prefixField );
		contentPane.add( prefixLabel, "cell 0 1" );

		//---- prefixField ----
		prefixField.setColumns( 20 );
		prefixField.setHighlighted( true );
		contentPane.add( prefixField, "cell 1 1" );

		//---- noPrefixCheckBox ----
		noPrefixCheckBox.setTextWithMnemonic( "&no prefix" );
		contentPane.add( noPrefixCheckBox, "cell 2 1,alignx left,growx 0" );

		//---- autoExternalizeCheckBox ----
		autoExternalizeCheckBox.setTextWithMnemonic( "&Auto-externalize strings on subsequent changes" );
		autoExternalizeCheckBox.setSelected( true );
		contentPane.add( autoExternalizeCheckBox, "cell 0 2 3 1,alignx left,growx 0,gapy rel" );

		//---- localeLabel ----
		localeLabel.setTextWithMnemonic( "Externalize strings to &locale:" );
		localeLabel.setLabelFor( localeComboBox );
		contentPane.add( localeLabel, "cell 0 3,alignx left,growx 0" );

		//---- localeComboBox ----
		contentPane.add( localeComboBox, "cell 1 3,alignx left,growx 0" );

		//---- stringsLabel ----
		stringsLabel.setTextWithMnemonic( "Strings to &externalize:" );
		stringsLabel.setLabelFor( stringsList );
		contentPane.add( stringsLabel, "cell 0 4 3 1" );

		//======== stringsListScrollPane ========
		{

			//---- stringsList ----
			stringsList.setPreferredTableSize( new Dimension( 650, 250 ) );
			stringsListScrollPane.setViewportView( stringsList );
		}
		contentPane.add( stringsListScrollPane, "cell 0 5 3 1" );
	}
}
