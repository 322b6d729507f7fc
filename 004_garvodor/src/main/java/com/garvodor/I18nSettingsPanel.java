/*
 * A settings panel for i18n code generation: one check box for generating an init method and two
 * code templates with reset buttons. The base class drives it. initFrom binds i18nSettings for a
 * target, and loadSettingsToUi copies the stored values into the controls and remembers the
 * template text it showed. isChanged compares the controls against that text and against
 * i18nSettings. saveSettingsFromUi writes everything back, storing null for templates equal to the
 * built-in defaults, and then flushes. Each reset button is enabled only while the panel is
 * enabled and its field differs from the default text.
 */
package com.garvodor;

import java.awt.Component;

import net.miginfocom.swing.MigLayout;

/**
 * I18n settings panel.
 *
 */
public class I18nSettingsPanel
	extends SettingsPanel
{
	/**
	 * Null until initFrom runs; isChanged, loadSettingsToUi and saveSettingsFromUi all dereference
	 * it, so initFrom must come first.
	 */
	private I18nSettings i18nSettings;

	// dialog members
	private String savedGetBundleTemplate;
	private String savedGetStringTemplate;
	
	public I18nSettingsPanel() {
		initComponents();

		// Reset button state is recomputed whenever a template field reports a change, so typing
		// the default text back disables its button.
		getBundleTemplateField.addHintChangeListener((el) -> updateResetButtons());

		getStringTemplateField.addHintChangeListener((el) -> updateResetButtons());

		// Reset only changes the field text; nothing is stored until saveSettingsFromUi.
		resetGetBundleButton.addActionListener((el) -> {
			getBundleTemplateField.setText( "ResourceBundle.getBundle(${bundleName})" );
			getBundleTemplateField.requestFocusInWindow();
		});

		resetGetStringButton.addActionListener((el) -> {
			getStringTemplateField.setText( "${bundle}.getString(${key})" );
			getStringTemplateField.requestFocusInWindow();
		});
	}

	@Override
	protected void initFrom( SettingsTarget target ) {
		i18nSettings = I18nSettings.forTarget( target );
	}

	@Override
	protected boolean isApplicable( SettingsTarget target ) {
		return I18nSettings.hasSettings( target );
	}

	@Override
	protected void setEnabledState( SettingsTarget target, boolean b ) {
		I18nSettings.setEnabled( b, target );
	}

	@Override
	protected boolean isChanged() {
		// Example: after a load that showed the default bundle template, editing that field makes
		// this true until a save copies the new text into savedGetBundleTemplate.
		return generateInitMethodCheck.isSelected() != i18nSettings.isGenerateInitMethod() ||
			   !getBundleTemplateField.getText().equals( savedGetBundleTemplate ) ||
			   !getStringTemplateField.getText().equals( savedGetStringTemplate );
	}

	@Override
	public boolean canUseSettings() {
		return true;
	}

	@Override
	protected void resetToDefaults() {
		// Changes only the controls; the stored settings stay untouched until a save.
		generateInitMethodCheck.setSelected( false );
		getBundleTemplateField.setText( "ResourceBundle.getBundle(${bundleName})" );
		getStringTemplateField.setText( "${bundle}.getString(${key})" );
	}

	@Override
	protected void loadSettingsToUi() {
		generateInitMethodCheck.setSelected( i18nSettings.isGenerateInitMethod() );

		// A stored template that is absent is shown as the built-in default; saveSettingsFromUi
		// maps the default back with nullIfDefault.
		savedGetBundleTemplate = StringUtils.orDefault(
			i18nSettings.getBundleTemplate(), "ResourceBundle.getBundle(${bundleName})" );
		savedGetStringTemplate = StringUtils.orDefault(
			i18nSettings.getStringTemplate(), "${bundle}.getString(${key})" );
		getBundleTemplateField.setText( savedGetBundleTemplate );
		getStringTemplateField.setText( savedGetStringTemplate );
	}

	@Override
	protected void saveSettingsFromUi() {
		i18nSettings.setGenerateInitMethod( generateInitMethodCheck.isSelected() );

		// The saved fields are updated before writing, so isChanged reports false right after a
		// save.
		savedGetBundleTemplate = getBundleTemplateField.getText();
		savedGetStringTemplate = getStringTemplateField.getText();
		// Text equal to the default is stored as null, keeping the stored value tied to the
		// default rather than to a copy of it.
		i18nSettings.setBundleTemplate( StringUtils.nullIfDefault(
				savedGetBundleTemplate, "ResourceBundle.getBundle(${bundleName})" ) );
		i18nSettings.setStringTemplate( StringUtils.nullIfDefault(
				savedGetStringTemplate, "${bundle}.getString(${key})" ) );
		// flush runs only after all three setters, so the values are written together.
		i18nSettings.flush();
	}

	@Override
	protected void setAllEnabled( boolean enabled) {
		// The reset buttons are left out of this list because their state also depends on the
		// field text; updateResetButtons handles them.
		EnabledUtils.setEnabled( enabled, new Component[] { generateInitMethodCheck,
			getBundleLabel, getBundleTemplateField,
			getStringLabel, getStringTemplateField } );
		updateResetButtons();
	}

	private void updateResetButtons() {
		boolean enabled = isPanelEnabled();
		resetGetBundleButton.setEnabled( enabled &&
			!getBundleTemplateField.getText().equals( "ResourceBundle.getBundle(${bundleName})" ) );
		resetGetStringButton.setEnabled( enabled &&
			!getStringTemplateField.getText().equals( "${bundle}.getString(${key})" ) );
	}


	private void initComponents() {
		SectionHeader sectionHeader1 = new SectionHeader();
		generateInitMethodCheck = new OptionCheckBox();
		SectionHeader sectionHeader2 = new SectionHeader();
		getBundleLabel = new MnemonicLabel();
		getBundleTemplateField = new PlaceholderTextField();
		resetGetBundleButton = new IconButton();
		getStringLabel = new MnemonicLabel();
		getStringTemplateField = new PlaceholderTextField();
		resetGetStringButton = new IconButton();
		var readOnlyTextArea1 = new ReadOnlyTextArea();

		//======== this ========
		setBordered( false );
		var contentPane = getContentPane();
		// Four columns: a fixed indent, a label column, a growing field column and a button
		// column; section headers span all four from column 0, and the other rows start at column
		// 1, so they appear indented.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0[]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]"));

		//---- sectionHeader1 ----
		sectionHeader1.setText("Initialization");
		contentPane.add(sectionHeader1, "cell 0 0 4 1");

		//---- generateInitMethodCheck ----
		generateInitMethodCheck.setTextWithMnemonic("&Generate initComponentsI18n() method");
		contentPane.add(generateInitMethodCheck, "cell 1 1 3 1");

		//---- sectionHeader2 ----
		sectionHeader2.setText("Code templates to access resource bundles");
		contentPane.add(sectionHeader2, "cell 0 2 4 1");

		//---- getBundleLabel ----
		getBundleLabel.setTextWithMnemonic("'get&Bundle' template:");
		getBundleLabel.setLabelFor(getBundleTemplateField);
		contentPane.add(getBundleLabel, "cell 1 3");

		//---- getBundleTemplateField ----
		getBundleTemplateField.setColumns(15);
		contentPane.add(getBundleTemplateField, "cell 2 3");

		//---- resetGetBundleButton ----
		resetGetBundleButton.setTextWithMnemonic("&Reset");
		contentPane.add(resetGetBundleButton, "cell 3 3");

		//---- getStringLabel ----
		getStringLabel.setTextWithMnemonic("'get&String' template:");
		getStringLabel.setLabelFor(getStringTemplateField);
		contentPane.add(getStringLabel, "cell 1 4");

		//---- getStringTemplateField ----
		getStringTemplateField.setColumns(15);
		contentPane.add(getStringTemplateField, "cell 2 4");

		//---- resetGetStringButton ----
		resetGetStringButton.setTextWithMnemonic("R&eset");
		contentPane.add(resetGetStringButton, "cell 3 4");

		//---- readOnlyTextArea1 ----
		readOnlyTextArea1.setText("To change the templates for a specific form only, select the \"(form)\" node in the Structure view and expand the \"Code Generation\" category in the Properties view. There you can set these templates for the active form.");
		// "width 200" with growx lets the text area fill the row but start at 200 wide, so its
		// long text wraps instead of widening the panel.
		contentPane.add(readOnlyTextArea1, "cell 1 5 3 1,growx,width 200");
	}

	/**
	 * These fields are assigned in initComponents, so the constructor must call it before
	 * attaching listeners to them.
	 */
	private OptionCheckBox generateInitMethodCheck;
	private MnemonicLabel getBundleLabel;
	private PlaceholderTextField getBundleTemplateField;
	private IconButton resetGetBundleButton;
	private MnemonicLabel getStringLabel;
	private PlaceholderTextField getStringTemplateField;
	private IconButton resetGetStringButton;
}
