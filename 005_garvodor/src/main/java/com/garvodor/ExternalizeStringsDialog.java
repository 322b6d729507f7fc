/*
 * Dialog that moves a form's strings into a resource bundle. loadModel fills the fields from the
 * DesignContext and its I18nManager, then registers listeners so that prefix, no-prefix and locale
 * changes refilter or relocalize the I18nTable. accept() validates and stores the bundle name,
 * auto-externalize flag and prefix (only when the form is not yet localized) and adds the default
 * locale. It then applies the table's changes and calls super.accept(). While the form is already
 * localized, the bundle widgets are disabled and bundleFile events from the browse button are
 * ignored.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * The dialog is its own listener: actions from the no-prefix checkbox and locale combo, change
 * events from the prefix field, and property changes from the browse button.
 */
public class ExternalizeStringsDialog extends HeaderDialog implements ActionListener, PropertyChangeListener, ChangeListener {

	/**
	 * dispatchButton checks these ids before delegating, so a superclass button using 100 or 101
	 * would be handled here instead.
	 */
	private static final int SELECT_ALL_ACTION = 100;
	private static final int DESELECT_ALL_ACTION = 101;

	private DesignContext model;
	/**
	 * True when the form is not yet localized; it gates bundle editing, accept()'s settings writes
	 * and browse-button events.
	 */
	private boolean bundleUsable;

	/**
	 * Chooses the Dialog or Frame constructor by the type of the window that encloses parent.
	 */
	public static ExternalizeStringsDialog show(Component parent, DesignContext model) {
		Window ancestor = windowOf(parent);
		return (ancestor instanceof Dialog)
			? new ExternalizeStringsDialog((Dialog) ancestor, model)
			: new ExternalizeStringsDialog((Frame) ancestor, model);
	}

	ExternalizeStringsDialog(Frame owner, DesignContext model) {
		super(owner);
		loadModel(model);
	}

	ExternalizeStringsDialog(Dialog owner, DesignContext model) {
		super(owner);
		loadModel(model);
	}

	/**
	 * Called by both constructors. Widgets are built first because every later step uses them, and
	 * listeners are added last, so setting the initial values here triggers no applyPrefix or
	 * locale handling.
	 */
	private void loadModel(DesignContext model) {
		this.model = model;
		initComponents();
		setHelpTopic("ui.localization.externalize_strings");

		bundleBrowseButton.setContext(model.getProject(), model.getFormFile());
		bundleBrowseButton.addPropertyChangeListener(this);

		I18nManager settings = model.getI18nManager();

		String prefix = settings.getKeyPrefix();
		// Once the form is localized, its bundle is shown but can't be changed here, and accept()
		// leaves the I18n settings untouched.
		bundleUsable = !settings.isI18nActive();
		if (!bundleUsable) {
			// show the form's bundle name and disable its text field and browse button
			bundleNameField.setText(settings.getBundleBaseName());
			bundleNameLabel.setEnabled(false);
			bundleNameField.setEnabled(false);
			bundleBrowseButton.setEnabled(false);

			// hide auto-externalize checkbox
			autoExternalizeCheckBox.setVisible(false);
		} else {
			FileEntry bundle = model.getFormFile();
			// The form file's name replaces the stored key prefix as the initial prefix.
			if (bundle != null)
				prefix = bundle.getBaseName();
		}
		prefixField.setText(prefix);

		localeComboBox.populateFrom(model);

		// The table gets the initial prefix directly; later refilters go through applyPrefix,
		// which passes null when no prefix is checked.
		stringsList.setup(true, model, prefix, model.getCurrentLocale());

		prefixField.addChangeListener(this);
		noPrefixCheckBox.addActionListener(this);
		localeComboBox.addActionListener(this);
	}

	/**
	 * Runs on every prefix text change and on every no-prefix toggle.
	 */
	private void applyPrefix() {
		stringsList.setFilter(currentPrefix());
	}

	/**
	 * Null means no prefix; accept() stores this same value as the key prefix.
	 */
	private String currentPrefix() {
		return noPrefixCheckBox.isSelected() ? null : prefixField.getText();
	}

	@Override
	protected void fillButtonBar(ButtonBar buttonBar) {
		// Ids 100 and 101 are handled in dispatchButton(); all other ids go to the superclass.
		buttonBar.addButton(createButton(SELECT_ALL_ACTION, Messages5.getMessage(768)));
		buttonBar.addGap();
		buttonBar.addButton(createButton(DESELECT_ALL_ACTION, Messages5.getMessage(769)));
		buttonBar.addGap();
		super.fillButtonBar(buttonBar);
	}

	@Override
	protected void dispatchButton(int id) {
		if (id == SELECT_ALL_ACTION)
			stringsList.checkAll();
		else if (id == DESELECT_ALL_ACTION)
			stringsList.uncheckAll();
		else
			super.dispatchButton(id);
	}

	@Override
	public void accept() {
		// An invalid bundle name shows a message and returns before super.accept(), so the
		// dialog stays open and nothing is applied.
		if (bundleUsable) {
			// validate bundle name and set name and prefix in model
			String bundleName = bundleNameField.getText();
			if (!BundleUtils.isValidBundleName(bundleName)) {
				MessageDialog.showInfoMessage(this, getTitle(), BundleUtils.getInvalidBundleNameMessage(bundleName));
				return;
			}
			I18nManager settings = model.getI18nManager();
			settings.setBundleBaseName(bundleName);
			settings.setAutoExternalize(autoExternalizeCheckBox.isSelected());
			settings.setKeyPrefix(currentPrefix());

			// Settings are committed before stringsList.applyChanges(), so the bundle name and prefix are
			// stored first.
			settings.addLocaleFrom(BundleUtils.DEFAULT_LOCALE, null, true);
		}

		// Runs whether or not bundleUsable, so an already localized form still gets the table's
		// changes applied to its existing bundle.
		stringsList.applyChanges();

		super.accept();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == noPrefixCheckBox) {
			// Checking no prefix locks the prefix field and refilters with null; unchecking
			// refilters with the field text.
			boolean enabled = !noPrefixCheckBox.isSelected();
			prefixLabel.setEnabled(enabled);
			prefixField.setEditable(enabled);
			applyPrefix();
		} else if (source == localeComboBox) {
			// Items are LabeledValue wrappers whose value is a Locale, as
			// LocaleComboBox2.setLocales builds them; null when nothing is selected.
			LabeledValue locale = (LabeledValue) localeComboBox.getSelectedItem();
			if (locale != null)
				stringsList.setMessageLocale((Locale) locale.value);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == prefixField)
			applyPrefix();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// When the user picks another bundle file, the locale list is rebuilt from the locales
		// found beside that file, with null passed as the selected locale.
		if ("bundleFile".equals(e.getPropertyName()) && bundleUsable) {
			FileEntry bundle = (FileEntry) e.getNewValue();
			Locale[] locales = BundleManager.getInstance().findLocales(bundle.getParent(), bundle.getBaseName());
			localeComboBox.populate(locales, null);
		}
	}

	/**
	 * Lays out a MigLayout grid of three columns and six rows; only the middle column and the last
	 * row grow.
	 */
	private void initComponents() {
		bundleNameLabel = new MnemonicLabel();
		bundleNameField = new TextField();
		bundleBrowseButton = new BundleNameAction();
		prefixLabel = new MnemonicLabel();
		prefixField = new TextField();
		noPrefixCheckBox = new CheckBox();
		autoExternalizeCheckBox = new CheckBox();
		MnemonicLabel localeLabel = new MnemonicLabel();
		localeComboBox = new LocaleComboBox2();
		MnemonicLabel stringsLabel = new MnemonicLabel();
		TableScrollPane stringsListScroll = new TableScrollPane();
		stringsList = new I18nTable();

		//======== this ========
		setTitle("Externalize Strings");
		setHeaderTitle("Externalize Strings to a resource bundle");
		setHeaderDescription("Move strings to a resource bundle for localization.");
		Container contentPane = getContentContainer();
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[fill]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]0" +
			"[center]unrel" +
			"[center]" +
			"[center]" +
			"[grow,fill]"));

		//---- bundleNameLabel ----
		bundleNameLabel.setTextWithMnemonic("Resource bundle name:");
		bundleNameLabel.setLabelFor(bundleNameField);
		contentPane.add(bundleNameLabel, "cell 0 0");
		bundleNameField.setSelectAllOnFocus(true);
		// Typing is blocked; the name changes through the browse button, which is linked to this
		// field below.
		bundleNameField.setEditable(false);
		bundleNameField.setReadOnlyStyle(true);
		contentPane.add(bundleNameField, "cell 1 0");
		bundleBrowseButton.setBundleNameField(bundleNameField);
		contentPane.add(bundleBrowseButton, "cell 2 0");

		//---- prefixLabel ----
		prefixLabel.setTextWithMnemonic("&Prefix for generated keys:");
		prefixLabel.setLabelFor(prefixField);
		contentPane.add(prefixLabel, "cell 0 1");

		//---- prefixField ----
		prefixField.setColumns(20);
		prefixField.setSelectAllOnFocus(true);
		contentPane.add(prefixField, "cell 1 1");

		//---- noPrefixCheckBox ----
		noPrefixCheckBox.setTextWithMnemonic("&no prefix");
		contentPane.add(noPrefixCheckBox, "cell 2 1,alignx left,growx 0");

		//---- autoExternalizeCheckBox ----
		autoExternalizeCheckBox.setTextWithMnemonic("&Auto-externalize strings on subsequent changes");
		// Checked by default; its state is stored only when bundleUsable, and it is hidden
		// otherwise.
		autoExternalizeCheckBox.setSelected(true);
		contentPane.add(autoExternalizeCheckBox, "cell 0 2 3 1,alignx left,growx 0,gapy rel");

		//---- localeLabel ----
		localeLabel.setTextWithMnemonic("Externalize strings to &locale:");
		localeLabel.setLabelFor(localeComboBox);
		contentPane.add(localeLabel, "cell 0 3,alignx left,growx 0");
		contentPane.add(localeComboBox, "cell 1 3,alignx left,growx 0");

		//---- stringsLabel ----
		stringsLabel.setTextWithMnemonic("Strings to &externalize:");
		stringsLabel.setLabelFor(stringsList);
		contentPane.add(stringsLabel, "cell 0 4 3 1");

		//======== stringsListScroll ========
		{
			stringsList.setPreferredViewportSize(new Dimension(650, 250));
			stringsListScroll.setViewportView(stringsList);
		}
		// Spans all three columns in the growing last row, so the table takes up any extra dialog
		// space.
		contentPane.add(stringsListScroll, "cell 0 5 3 1");
	}

	/**
	 * Assigned in initComponents, which loadModel runs before touching any of them.
	 */
	private MnemonicLabel bundleNameLabel;
	private TextField bundleNameField;
	private BundleNameAction bundleBrowseButton;
	private MnemonicLabel prefixLabel;
	private TextField prefixField;
	private CheckBox noPrefixCheckBox;
	private CheckBox autoExternalizeCheckBox;
	private LocaleComboBox2 localeComboBox;
	private I18nTable stringsList;
}
