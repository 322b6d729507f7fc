/*
 * Lets the user edit I18nSettings2 for a project: a checkbox for the init method and two text
 * fields for the bundle and string access templates. applyModel fetches the settings object,
 * updateState copies its stored values into the controls, and saveUnlinkedSettings writes them
 * back and flushes. A stored null template is shown as the built-in text, and on save the built-in
 * text is handed back as the default so it can be stored as null. Each Reset button puts the
 * built-in template back and is enabled only while linked and while its field holds different
 * text.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Settings panel which allows the user to edit settings for Java code generation
 * of internationalized forms.
 */
public class I18nSettingsPanel
	extends ProjectSettingsPanel
{
	/**
	 * Assigned only in applyModel, so hasUnlinkedChanges, updateState and saveUnlinkedSettings
	 * need that call first.
	 */
	private I18nSettings2 settings;
	/**
	 * Last template text loaded or saved, used by hasUnlinkedChanges to spot edits in the fields.
	 */
	private String bundleTemplate;
	private String stringTemplate;

	private CheckBox useInitCheck;
	private MnemonicLabel bundleLabel;
	private TextField bundleField;
	private EditButton bundleReset;
	private MnemonicLabel stringLabel;
	private TextField stringField;
	private EditButton stringReset;

	public I18nSettingsPanel() {
		initComponents();

		// Re-evaluates the Reset buttons on every edit, so a button turns off as soon as the field
		// matches the built-in template again.
		bundleField.addChangeListener(e -> updateEnabledState());
		stringField.addChangeListener(e -> updateEnabledState());

		bundleReset.addActionListener(e -> {
			bundleField.setText("ResourceBundle.getBundle(${bundleName})");
			bundleField.requestFocusInWindow();
		});

		stringReset.addActionListener(e -> {
			stringField.setText("${bundle}.getString(${key})");
			stringField.requestFocusInWindow();
		});
	}

	@Override
	protected void applyModel(ProjectContext context) {
		settings = I18nSettings2.forSettings(context);
	}

	@Override
	protected boolean isModelEnabled(ProjectContext context) {
		return I18nSettings2.isEnabled(context);
	}

	@Override
	protected void setModelEnabled(ProjectContext context, boolean enabled) {
		I18nSettings2.setEnabled(enabled, context);
	}

	@Override
	protected boolean hasUnlinkedChanges() {
		// Example: with no stored bundle format, bundleTemplate is the built-in
		// "ResourceBundle.getBundle(${bundleName})"; typing any other text into bundleField makes
		// this true.
		return useInitCheck.isSelected() != settings.getUseI18nInitMethod() ||
			   !bundleField.getText().equals(bundleTemplate) ||
			   !stringField.getText().equals(stringTemplate);
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	protected void loadUnlinkedSettings() {
		// Puts the built-in defaults into the controls, not the stored values.
		useInitCheck.setSelected(false);

		bundleField.setText("ResourceBundle.getBundle(${bundleName})");
		stringField.setText("${bundle}.getString(${key})");
	}

	@Override
	protected void updateState() {
		useInitCheck.setSelected(settings.getUseI18nInitMethod());

		// A null stored format (nothing saved, or saved as the default) is shown as the built-in
		// template.
		bundleTemplate = StringUtils.orDefault(settings.getBundleFormat(), "ResourceBundle.getBundle(${bundleName})");
		stringTemplate = StringUtils.orDefault(settings.getStringFormat(), "${bundle}.getString(${key})");
		bundleField.setText(bundleTemplate);
		stringField.setText(stringTemplate);
	}

	@Override
	protected void saveUnlinkedSettings() {
		settings.setUseI18nInitMethod(useInitCheck.isSelected());

		// The cache is updated before the setters run, so hasUnlinkedChanges reports no changes
		// right after saving.
		bundleTemplate = bundleField.getText();
		stringTemplate = stringField.getText();
		// The built-in template is given as the default, mirroring StringUtils.orDefault in
		// updateState.
		settings.setBundleFormat(StringUtils.nullIfDefault(bundleTemplate, "ResourceBundle.getBundle(${bundleName})"));
		settings.setStringFormat(StringUtils.nullIfDefault(stringTemplate, "${bundle}.getString(${key})"));

		// Flushes once, after all three values are written.
		settings.flushSettings();
	}

	@Override
	protected void setOverridesEnabled(boolean value) {
		// The Reset buttons are left out of this list and handled by updateEnabledState.
		LookAndFeelUtils.setComponentsEnabled(value, new Component[] {
			useInitCheck,
			bundleLabel,
			bundleField,
			stringLabel,
			stringField});
		updateEnabledState();
	}

	private void updateEnabledState() {
		// The Reset buttons follow isLinked() rather than the value passed to setOverridesEnabled.
		boolean value = isLinked();
		bundleReset.setEnabled(value && !bundleField.getText().equals("ResourceBundle.getBundle(${bundleName})"));
		stringReset.setEnabled(value && !stringField.getText().equals("${bundle}.getString(${key})"));
	}

	private void initComponents() {
		SectionHeader sectionHeader1 = new SectionHeader();
		useInitCheck = new CheckBox();
		SectionHeader sectionHeader2 = new SectionHeader();
		bundleLabel = new MnemonicLabel();
		bundleField = new TextField();
		bundleReset = new EditButton();
		stringLabel = new MnemonicLabel();
		stringField = new TextField();
		stringReset = new EditButton();
		WrappingLabel noteArea = new WrappingLabel();

		//======== this ========
		setSettingsVisible(false);
		Container contentPane = getContentPane();
		// Four columns: an indent column of fixed width, the labels, the growing text fields, and
		// the Reset buttons; "para" inserts paragraph gaps between sections.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			"[indent!,fill]0[][grow,fill][fill]",
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]"));

		//---- sectionHeader1 ----
		sectionHeader1.setTitle("Initialization");
		// The section header spans all four columns, starting in the indent column.
		contentPane.add(sectionHeader1, "cell 0 0 4 1");

		//---- useInitCheck ----
		useInitCheck.setTextWithMnemonic("&Generate initComponentsI18n() method");
		contentPane.add(useInitCheck, "cell 1 1 3 1");

		//---- sectionHeader2 ----
		sectionHeader2.setTitle("Code templates to access resource bundles");
		contentPane.add(sectionHeader2, "cell 0 2 4 1");

		//---- bundleLabel ----
		bundleLabel.setTextWithMnemonic("'get&Bundle' template:");
		bundleLabel.setLabelFor(bundleField);
		contentPane.add(bundleLabel, "cell 1 3");

		//---- bundleField ----
		bundleField.setColumns(15);
		contentPane.add(bundleField, "cell 2 3");

		//---- bundleReset ----
		bundleReset.setTextWithMnemonic("&Reset");
		contentPane.add(bundleReset, "cell 3 3");

		//---- stringLabel ----
		stringLabel.setTextWithMnemonic("'get&String' template:");
		stringLabel.setLabelFor(stringField);
		contentPane.add(stringLabel, "cell 1 4");

		//---- stringField ----
		stringField.setColumns(15);
		contentPane.add(stringField, "cell 2 4");

		//---- stringReset ----
		stringReset.setTextWithMnemonic("R&eset");
		contentPane.add(stringReset, "cell 3 4");

		//---- noteArea ----
		noteArea.setText("To change the templates for a specific form only, select the \"(form)\" node in the Structure view and expand the \"Code Generation\" category in the Properties view. There you can set these templates for the active form.");
		// Spans the label, field and button columns; "width 200" keeps the wrapping label from
		// setting a wide minimum for the dialog.
		contentPane.add(noteArea, "cell 1 5 3 1,growx,width 200");
	}
}
