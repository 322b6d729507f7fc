/*
 * A project settings panel of code generation options for the MigLayout, FormLayout,
 * GridBagLayout, GroupLayout and TableLayout layouts. applyModel loads five settings objects from
 * the project, updateState copies them into the controls, and saveUnlinkedSettings writes the
 * controls back and flushes each object. isModelEnabled reads the enabled flags of all five
 * together and setModelEnabled writes them together, so the override covers all of them at once.
 * updateEnabledState keeps the transparent check and the reset button in step with the linked
 * state and the other controls.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

public class LayoutOptionsPanel 
	extends ProjectSettingsPanel
{
	public LayoutOptionsPanel()
	{
		initComponents();

		// The combo items carry the values 0 to 2 from LAYOUT_OPTIONS, and 0 is the default.
		generationStyleCombo.setItems( LAYOUT_OPTIONS );
		generationStyleCombo.setDefaultInt(0);
		javaHint.setVisible( false );

		// Both listeners re-run updateEnabledState. The transparent check depends on the panel
		// builder check, and the reset button depends on whether the package differs from the
		// default.
		panelBuilderCheck.addActionListener( ev -> updateEnabledState() );
		packageField.addChangeListener( ev -> {
			updateEnabledState();
		});
		// Reset puts the default package text back and returns focus to the field.
		resetButton.addActionListener( ev -> {
			packageField.setText("info.clearthought.layout");
			packageField.requestFocusInWindow();
		});
	}
	

	@Override
	protected void applyModel( ProjectContext model )
	{
		// Must run before updateState, hasUnlinkedChanges or saveUnlinkedSettings, because they
		// dereference these fields.
		migLayoutPrefs = ApiConstraintSettings.load(model);
		formLayoutPrefs = FormLayoutCodeSettings.load(model);
		gridBagPrefs = GridBagSettings.load(model);
		groupLayoutPrefs = GroupLayoutSettings.getSettings(model);
		tableLayoutPrefs = TableLayoutSettings.load(model);
	}
	
	@Override
	protected boolean isModelEnabled( ProjectContext model )
	{
		// True if any of the five has an override, so a single enabled layout makes the whole
		// panel count as overridden.
		return
			ApiConstraintSettings.hasStoredValue(model)
			|| FormLayoutCodeSettings.isEnabled(model)
			|| GridBagSettings.isEnabled(model)
			|| GroupLayoutSettings.isSettingsEnabled(model)
			|| TableLayoutSettings.isEnabled(model);
	}
	
	@Override
	protected void setModelEnabled( ProjectContext model, boolean doOverride )
	{
		// Every settings class is switched with the same flag, which keeps the five in step.
		ApiConstraintSettings.store(doOverride, model);

		FormLayoutCodeSettings.setEnabled(doOverride, model);

		GridBagSettings.store(doOverride, model);

		GroupLayoutSettings.setSettingsEnabled(doOverride, model);

		TableLayoutSettings.setEnabled(doOverride, model);
	}

	@Override
	protected boolean hasUnlinkedChanges()
	{
		// Compares each control with the loaded settings. The package is compared with
		// packageName, the text last shown or saved, not with the raw stored value, so a stored
		// null still matches the default text.
		return migApiCheck.isSelected() != migLayoutPrefs.getGenerateApiConstraints()
			|| panelBuilderCheck.isSelected() != formLayoutPrefs.isPanelBuilder()
			|| transparentCheck.isSelected() != formLayoutPrefs.isTransparent()
			|| emptyConstraintsCheck.isSelected() != gridBagPrefs.isEmptyConstructor()
			|| generationStyleCombo.getValueAsInt() != groupLayoutPrefs.getStyle()
			|| ! packageField.getText().equals(packageName);
	}

	@Override
	protected void loadUnlinkedSettings()
	{
		// Puts the controls back to the built-in defaults without touching the stored settings:
		// every check off, style 0 and the default package.
		migApiCheck.setSelected( false );
		panelBuilderCheck.setSelected( false );
		transparentCheck.setSelected( false );
		emptyConstraintsCheck.setSelected( false );
		generationStyleCombo.setValueAsInt(0);
		packageField.setText("info.clearthought.layout");

		updateEnabledState();
	}

	@Override
	protected void updateState()
	{
		migApiCheck.setSelected( migLayoutPrefs.getGenerateApiConstraints() );
		panelBuilderCheck.setSelected( formLayoutPrefs.isPanelBuilder() );
		transparentCheck.setSelected( formLayoutPrefs.isTransparent() );
		emptyConstraintsCheck.setSelected( gridBagPrefs.isEmptyConstructor() );
		generationStyleCombo.setValueAsInt(groupLayoutPrefs.getStyle());
		// A missing stored name is shown as the default package, and packageName keeps that shown
		// text as the baseline for hasUnlinkedChanges.
		packageName = StringUtils.orDefault( tableLayoutPrefs.getPackageName(), "info.clearthought.layout");
		packageField.setText(packageName);

		updateEnabledState();
	}

	@Override
	protected void saveUnlinkedSettings()
	{
		migLayoutPrefs.setGenerateApiConstraints( migApiCheck.isSelected() );
		migLayoutPrefs.flushSettings();

		formLayoutPrefs.setPanelBuilder( panelBuilderCheck.isSelected() );
		formLayoutPrefs.setTransparent( transparentCheck.isSelected() );
		formLayoutPrefs.flushSettings();

		gridBagPrefs.setEmptyConstructor( emptyConstraintsCheck.isSelected() );
		gridBagPrefs.flushSettings();

		groupLayoutPrefs.setStyle(generationStyleCombo.getValueAsInt());
		groupLayoutPrefs.flushSettings();

		// packageName becomes the new baseline. The stored value passes through nullIfDefault with
		// the default package, the counterpart of the orDefault call in updateState.
		packageName = packageField.getText();
		tableLayoutPrefs.setPackageName( StringUtils.nullIfDefault(
			packageName, "info.clearthought.layout"));
		tableLayoutPrefs.flushSettings();
	}

	@Override
	protected void setOverridesEnabled( boolean enabled )
	{
		// transparentCheck and resetButton are not in this list because updateEnabledState sets
		// them from the linked state and the other controls.
		LookAndFeelUtils.setEnabled( enabled, new Component[]{
			migApiCheck,
			panelBuilderCheck,
			emptyConstraintsCheck,
			
			generationStyleLabel,
			generationStyleCombo,
			javaHint,

			packageLabel,
			packageField
		});

		updateEnabledState();
	}
	
	private void updateEnabledState()
	{
		// isLinked gates both controls. The transparent option also needs the panel builder on,
		// and reset also needs the package to differ from the default.
		boolean enabled = isLinked();
		transparentCheck.setEnabled( enabled && panelBuilderCheck.isSelected() );
		resetButton.setEnabled( enabled && ! packageField.getText().equals("info.clearthought.layout") );
	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		SectionHeader sectionHeader1 = new SectionHeader();
		migApiCheck = new CheckBox();
		SectionHeader sectionHeader2 = new SectionHeader();
		panelBuilderCheck = new CheckBox();
		transparentCheck = new CheckBox();
		SectionHeader sectionHeader3 = new SectionHeader();
		emptyConstraintsCheck = new CheckBox();
		SectionHeader sectionHeader4 = new SectionHeader();
		generationStyleLabel = new MnemonicLabel();
		generationStyleCombo = new ItemComboBox();
		javaHint = new HtmlLabel();
		SectionHeader sectionHeader5 = new SectionHeader();
		packageLabel = new MnemonicLabel();
		packageField = new TextField();
		resetButton = new EditButton();

		//======== this ========
		setSettingsVisible( false );
		Container contentPane = getContentPane();
		// There are four columns: an indent column with no gap after it, then the label, growing
		// field and button columns. The rows hold each section header and its controls, with
		// paragraph gaps between sections and a half related gap above the hint.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0" +
			"[]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[]" +
			"[]para" +
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]rel/2" +
			"[center]para" +
			"[center]" +
			"[center]"));

		//---- sectionHeader1 ----
		sectionHeader1.setTitle("MigLayout");
		// Headers start in the indent column and span all four columns. Controls start in column 1
		// and span three, so they sit indented under their header.
		contentPane.add(sectionHeader1, "cell 0 0 4 1");

		//---- migApiCheck ----
		migApiCheck.setMnemonicText("Use &API constraints in generated code");
		contentPane.add(migApiCheck, "cell 1 1 3 1");

		//---- sectionHeader2 ----
		sectionHeader2.setTitle("FormLayout (JGoodies)");
		contentPane.add(sectionHeader2, "cell 0 2 4 1");

		//---- panelBuilderCheck ----
		panelBuilderCheck.setMnemonicText("Use Panel&Builder in generated code");
		contentPane.add(panelBuilderCheck, "cell 1 3 3 1");

		//---- transparentCheck ----
		transparentCheck.setMnemonicText("Make anonymous PanelBuilder JPanel transparent");
		contentPane.add(transparentCheck, "cell 1 4 3 1");

		//---- sectionHeader3 ----
		sectionHeader3.setTitle("GridBagLayout");
		contentPane.add(sectionHeader3, "cell 0 5 4 1");

		//---- emptyConstraintsCheck ----
		emptyConstraintsCheck.setMnemonicText("Use &empty GridBagConstraints constructor");
		contentPane.add(emptyConstraintsCheck, "cell 1 6 3 1");

		//---- sectionHeader4 ----
		sectionHeader4.setTitle("GroupLayout");
		contentPane.add(sectionHeader4, "cell 0 7 4 1");

		//---- generationStyleLabel ----
		generationStyleLabel.setMnemonicText("&Generation Style:");
		generationStyleLabel.setLabelFor(generationStyleCombo);
		contentPane.add(generationStyleLabel, "cell 1 8");

		//---- generationStyleCombo ----
		contentPane.add(generationStyleCombo, "cell 2 8");

		//---- javaHint ----
		javaHint.setText("<html>See <a href=\"java\">Java Code Generator</a> preferences.</html>");
		contentPane.add(javaHint, "cell 2 9");

		//---- sectionHeader5 ----
		sectionHeader5.setTitle("TableLayout");
		contentPane.add(sectionHeader5, "cell 0 10 4 1");

		//---- packageLabel ----
		packageLabel.setMnemonicText("&Package:");
		packageLabel.setLabelFor(packageField);
		contentPane.add(packageLabel, "cell 1 11");

		//---- packageField ----
		packageField.setColumns(20);
		contentPane.add(packageField, "cell 2 11");

		//---- resetButton ----
		resetButton.setTextWithMnemonic("R&eset");
		contentPane.add(resetButton, "cell 3 11");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	/**
	 * Set in applyModel and null until then.
	 */
	private ApiConstraintSettings migLayoutPrefs;
	private FormLayoutCodeSettings formLayoutPrefs;
	private GridBagSettings gridBagPrefs;
	private GroupLayoutSettings groupLayoutPrefs;
	private TableLayoutSettings tableLayoutPrefs;
	/**
	 * The package text as last shown or saved, used as the baseline when checking for changes.
	 */
	private String packageName;

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private CheckBox migApiCheck;
	private CheckBox panelBuilderCheck;
	private CheckBox transparentCheck;
	private CheckBox emptyConstraintsCheck;
	private MnemonicLabel generationStyleLabel;
	private ItemComboBox generationStyleCombo;
	private HtmlLabel javaHint;
	private MnemonicLabel packageLabel;
	private TextField packageField;
	private EditButton resetButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

	private static final LabeledValue[] LAYOUT_OPTIONS =
		{new LabeledValue("(use source compatibility)", 0), 
		 new LabeledValue("Java 6 Code", 1),
		 new LabeledValue("Swing Layout Library", 2)
		};
}
