/*
 * Collects the bundle, key prefix and target locale for moving a form's strings into a resource
 * bundle, and shows those strings in a table where the user picks which to move. The editable flag
 * is fixed in the constructor from whether localization is already active. When it is active, the
 * bundle name is shown read-only and only the prefix and locale can change. Otherwise, choosing a
 * bundle file repopulates the locale combo from that bundle's locales. Edits to the prefix field,
 * the no-prefix check box and the locale combo go to the strings table at once. okPressed writes
 * the settings to the I18nManager and then applies the table's changes.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for externalizing strings to bundle.
 */
public class ExternalizeStringsDialog
	extends DesignerDialog
{
    /**
     * Option ids of the two extra buttons; buttonPressed compares against them to select or
     * deselect all strings instead of closing the dialog.
     */
    private static final int BUTTON_EXTERNALIZE = 100;
    private static final int BUTTON_RESET = 101;

    private final DesignContext formModel;
    private final boolean editable;

    private MnemonicLabel bundleNameLabel;
    private TextField bundleNameField;
    private BrowseButton bundleFileChooser;
    private MnemonicLabel prefixLabel;
    private TextField prefixField;
    private CheckBox noPrefixCheck;
    private CheckBox autoExternalizeCheck;
    private LocaleComboBox2 localeCombo;
    private I18nTable stringsTable;

    public ExternalizeStringsDialog(Component parent, DesignContext formModel) {
	super(parent);
	this.formModel = formModel;

	initComponents();
	setHelpId("ui.localization.externalize_strings");

	I18nManager i18n = formModel.getI18nManager();
	String prefix = i18n.getKeyPrefix();
	// Computed once; it decides both which controls are disabled below and whether okPressed
	// writes the bundle settings.
	editable = !i18n.isI18nActive();

	// bundle
	bundleFileChooser.init(formModel.getProject(), formModel.getBundleFile());
	// The new value is cast to FileEntry; when editable is false the event is ignored and the
	// combo keeps the locales taken from the form model.
	bundleFileChooser.addPropertyChangeListener("bundleFile", e -> {
	    // add available locales of selected bundle/file to locale combo
	    if(editable) {
		FileEntry file = (FileEntry) e.getNewValue();
		Locale[] locales = BundleManager.getInstance().findLocales(file.getRoot(), file.getBundleName());
		localeCombo.populate(locales, null);
	    }
	});
	if(!editable) {
	    bundleNameField.setText(i18n.getBundleBaseName());
	    bundleNameLabel.setEnabled(false);
	    bundleNameField.setEnabled(false);
	    bundleFileChooser.setEnabled(false);
	    autoExternalizeCheck.setVisible(false);
	} else {
	    // use bundle name of bundle file as prefix (if any)
	    FileEntry excludeFile = formModel.getBundleFile();
	    // In the editable case, a form that already has a bundle file gets that bundle's name as
	    // the suggested prefix instead of the manager's key prefix; without a bundle file the
	    // manager's prefix stays.
	    if(excludeFile != null)
		prefix = excludeFile.getBundleName();
	}

	// prefix
	prefixField.setText(prefix);

	// locale
	localeCombo.populateFrom(formModel);

	// strings table
	stringsTable.setup(true, formModel, prefix, formModel.getCurrentLocale());

	prefixField.addTextChangeListener(e -> {
	    refreshKeyPrefix();
	});

	noPrefixCheck.addActionListener(e -> {
	    // Checking no prefix disables the prefix label and makes the field read-only, and
	    // refreshKeyPrefix then passes null to the table as its filter.
	    boolean hasKeyPrefix = !noPrefixCheck.isSelected();

	    prefixLabel.setEnabled(hasKeyPrefix);
	    prefixField.setEditable(hasKeyPrefix);

	    refreshKeyPrefix();
	});

	localeCombo.addActionListener(e -> {
	    LabeledValue selectedLocale = localeCombo.getSelectedItem();
	    // A null selection is ignored, so the table keeps its previous strings locale.
	    if(selectedLocale != null)
		stringsTable.setStringsLocale((Locale) selectedLocale.value);
	});
    }

    private void refreshKeyPrefix() {
	stringsTable.setFilter(getKeyPrefix());
    }

    private String getKeyPrefix() {
	// Returns null instead of the field text while no prefix is checked; okPressed stores this
	// same value as the key prefix.
	return noPrefixCheck.isSelected()
		? null
		: prefixField.getText();
    }

    @Override
    protected void addButtons(ButtonBar buttonBar) {
	buttonBar.addButton(createButton(BUTTON_EXTERNALIZE, BundleMessages.getText(768)));
	buttonBar.addGap();

	buttonBar.addButton(createButton(BUTTON_RESET, BundleMessages.getText(769)));
	buttonBar.addGap();

	// The two extra buttons are added to the bar ahead of the base dialog's buttons.
	super.addButtons(buttonBar);
    }

    @Override
    protected void buttonPressed(int option) {
	// Both extra options only change the table's selection and leave the dialog open; every other
	// option goes to the base handling.
	if(option == BUTTON_EXTERNALIZE)
	    stringsTable.selectAllStrings();
	else if(option == BUTTON_RESET)
	    stringsTable.deselectAllStrings();
	else
	    super.buttonPressed(option);
    }

    @Override
    public void okPressed() {
	// check bundle base name
	if(editable) {
	    String baseName = bundleNameField.getText();
	    // An invalid base name shows the error and returns before any setting is written, so the
	    // manager stays unchanged and the dialog stays open.
	    if(!BundleUtils.isValidBundleName(baseName)) {
		Dialogs.showError(this, getWindowTitle(), BundleUtils.getInvalidBundleNameMessage(baseName));
		return;
	    }

	    // set bundle base name and auto-externalize flag
	    I18nManager i18n = formModel.getI18nManager();
	    // The bundle name, auto-externalize flag, key prefix and default locale are written only
	    // in the editable case; with localization already active, only the table's changes are
	    // applied.
	    i18n.setBundleBaseName(baseName);
	    i18n.setAutoExternalize(autoExternalizeCheck.isSelected());

	    // set prefix
	    i18n.setKeyPrefix(getKeyPrefix());

	    // add default locale
	    i18n.addLocaleFrom(BundleUtils.DEFAULT_LOCALE, null, true);
	}

	// externalize row texts
	stringsTable.applyChanges();

	super.okPressed();
    }

    private void initComponents() {
	// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
	bundleNameLabel = new MnemonicLabel();
	bundleNameField = new TextField();
	bundleFileChooser = new BrowseButton();
	prefixLabel = new MnemonicLabel();
	prefixField = new TextField();
	noPrefixCheck = new CheckBox();
	autoExternalizeCheck = new CheckBox();
	MnemonicLabel localeLabel = new MnemonicLabel();
	localeCombo = new LocaleComboBox2();
	MnemonicLabel stringsLabel = new MnemonicLabel();
	ScrollPane scrollPane1 = new ScrollPane();
	stringsTable = new I18nTable();

	//======== this ========
	setWindowTitle("Externalize Strings");
	setHeaderTitle("Externalize Strings to a resource bundle");
	setHeaderDescription("Move strings to a resource bundle for localization.");
	Container contentPane = getDialogContentPane();
	// Three columns hold the label, the growing field and a trailing button or check box; the last
	// row grows so the strings table takes any extra height.
	contentPane.setLayout(new MigLayout(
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
		"[grow,fill]"));

	//---- bundleNameLabel ----
	bundleNameLabel.setTextWithMnemonic("Resource bundle name:");
	bundleNameLabel.setLabelFor(bundleNameField);
	contentPane.add(bundleNameLabel, "cell 0 0");

	//---- bundleNameField ----
	bundleNameField.setSelectAllOnFocus(true);
	// The name field cannot be typed into; it is filled through the browse button, which is bound
	// to this field just below.
	bundleNameField.setEditable(false);
	bundleNameField.setReadOnlyStyle(true);
	contentPane.add(bundleNameField, "cell 1 0");

	//---- bundleFileChooser ----
	bundleFileChooser.setTextField(bundleNameField);
	contentPane.add(bundleFileChooser, "cell 2 0");

	//---- prefixLabel ----
	prefixLabel.setTextWithMnemonic("&Prefix for generated keys:");
	prefixLabel.setLabelFor(prefixField);
	contentPane.add(prefixLabel, "cell 0 1");

	//---- prefixField ----
	prefixField.setColumns(20);
	prefixField.setSelectAllOnFocus(true);
	contentPane.add(prefixField, "cell 1 1");

	//---- noPrefixCheck ----
	noPrefixCheck.setTextWithMnemonic("&no prefix");
	contentPane.add(noPrefixCheck, "cell 2 1,alignx left,growx 0");

	//---- autoExternalizeCheck ----
	autoExternalizeCheck.setTextWithMnemonic("&Auto-externalize strings on subsequent changes");
	autoExternalizeCheck.setSelected(true);
	contentPane.add(autoExternalizeCheck, "cell 0 2 3 1,alignx left,growx 0,gapy rel");

	//---- localeLabel ----
	localeLabel.setTextWithMnemonic("Externalize strings to &locale:");
	localeLabel.setLabelFor(localeCombo);
	contentPane.add(localeLabel, "cell 0 3,alignx left,growx 0");

	//---- localeCombo ----
	contentPane.add(localeCombo, "cell 1 3,alignx left,growx 0");

	//---- stringsLabel ----
	stringsLabel.setTextWithMnemonic("Strings to &externalize:");
	stringsLabel.setLabelFor(stringsTable);
	contentPane.add(stringsLabel, "cell 0 4 3 1");

	//======== scrollPane1 ========
	{
	    stringsTable.setViewportSize(new Dimension(650, 250));
	    scrollPane1.setViewportView(stringsTable);
	}
	contentPane.add(scrollPane1, "cell 0 5 3 1");
	// JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
