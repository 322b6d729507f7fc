/*
 * Swing page for the Java code-generation options: it lays out check boxes, a source-level combo
 * and four modifier choosers, and moves their values to and from a CodeGenSettings object that
 * writes them to preferences. The constructor builds the controls in loadModel and then fills the
 * modifier choices, the formatter label and the combo model. applyModel loads the settings for a
 * project context into the settings field, which updateState, hasUnlinkedChanges and
 * saveUnlinkedSettings all read, so it has to run before them. loadUnlinkedSettings resets only
 * the controls, and setOverridesEnabled switches the controls on or off as one group.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;

import javax.swing.DefaultComboBoxModel;

import net.miginfocom.swing.MigLayout;

public class CodeGenPreferencesPanel
	extends ProjectSettingsPanel
{
	/**
	 * Built once when the class loads, so AppContext must already be initialised by then, and the
	 * first label reflects only the project-settings state at that moment. The first entry is also
	 * the fallback for stored values no item matches.
	 */
	private static final LabeledValue[] SOURCE_COMPAT_ITEMS = {
		new LabeledValue( AppContext.getInstance().supportsProjects() ? "(use project setting)" : "(use JRE version)",
			CodeGenSettings.SOURCE_COMPAT_PROJECT ),
		new LabeledValue( "Java 1.x", CodeGenSettings.SOURCE_COMPAT_1_X ),
		new LabeledValue( "Java 5", CodeGenSettings.SOURCE_COMPAT_5 ),
		new LabeledValue( "Java 6", CodeGenSettings.SOURCE_COMPAT_6 ),
		new LabeledValue( "Java 7", CodeGenSettings.SOURCE_COMPAT_7 ),
		new LabeledValue( "Java 8", CodeGenSettings.SOURCE_COMPAT_8 ),
		new LabeledValue( "Java 9", CodeGenSettings.SOURCE_COMPAT_9 ),
		new LabeledValue( "Java 10", CodeGenSettings.SOURCE_COMPAT_10 ),
		new LabeledValue( "Java 11", CodeGenSettings.SOURCE_COMPAT_11 ),
		new LabeledValue( "Java 12", CodeGenSettings.SOURCE_COMPAT_12 ),
	};

	/**
	 * Null until applyModel runs, and replaced by whatever CodeGenSettings.load returns on each
	 * later call; updateState, hasUnlinkedChanges and saveUnlinkedSettings dereference it without
	 * a null check.
	 */
	private CodeGenSettings settings;

	/**
	 * Assigned only in loadModel, which the constructor calls before touching any of them.
	 */
	private CheckBox generateCheck;
	private MnemonicLabel sourceCompatLabel;
	private ExtendedComboBox<LabeledValue> sourceCompatCombo;
	private CheckBox formatterCheck;
	private CheckBox explicitImportsCheck;
	private CheckBox eclipseNonNlsCheck;
	private CheckBox containerBlocksCheck;
	private CheckBox intelliJNonNlsCheck;
	private CheckBox commentsCheck;
	private CheckBox netBeansNonNlsCheck;
	private CheckBox setComponentNamesCheck;
	private CheckBox memberVariableThisCheck;
	private MnemonicLabel memberVariablePrefixLabel;
	private TextField memberVariablePrefixField;
	private MnemonicLabel classModifiersLabel;
	private ModifiersPanel classModifiersCombo;
	private MnemonicLabel nestedClassModifiersLabel;
	private ModifiersPanel nestedClassModifiersCombo;
	private MnemonicLabel variableModifiersLabel;
	private ModifiersPanel variableModifiersCombo;
	private MnemonicLabel handlerModifiersLabel;
	private ModifiersPanel handlerModifiersCombo;
	private WrappingLabel modifiersNote;

	public CodeGenPreferencesPanel() {
		// Has to come first: every later statement uses controls created there, and the formatter
		// text set there is the pattern formatted just below.
		loadModel();

		// modifier choices for classes, nested classes, variables and handlers
		classModifiersCombo.setChoices(
			ModifierOption.forKind( 0 ) );

		nestedClassModifiersCombo.setChoices(
			ModifierOption.forKind( 1 ) );

		variableModifiersCombo.setChoices(
			ModifierOption.forKind( 2 ) );

		handlerModifiersCombo.setChoices(
			ModifierOption.forKind( 3 ) );

		// show formatter checkbox only if supported
		formatterCheck.setVisible( DesignerApp.getInstance().isCodeFormatterSupported() );
		// MessageFormat replaces {0} in the text set by loadModel, "Use {0} code formatter", with
		// the name from getAppName; because of hidemode 3 a hidden check box also gives up its
		// layout space.
		formatterCheck.setText(
			MessageFormat.format( formatterCheck.getText(), AppContext.getInstance().getAppName() ) );

		// Built from a non-empty array, DefaultComboBoxModel starts with the first entry selected,
		// so the combo shows the project or JRE entry until updateState or loadUnlinkedSettings
		// picks one.
		sourceCompatCombo.setModel( new DefaultComboBoxModel<>( SOURCE_COMPAT_ITEMS ) );
	}

	@Override
	protected void applyModel( ProjectContext context ) {
		// Only loads; the controls keep their values until updateState copies the new settings
		// into them.
		settings = CodeGenSettings.load( context );
	}

	@Override
	protected boolean isModelEnabled( ProjectContext context ) {
		return CodeGenSettings.isGeneralSettingsEnabled( context );
	}

	@Override
	protected void setModelEnabled( ProjectContext context, boolean enabled ) {
		CodeGenSettings.setGeneralSettingsEnabled( enabled, context );
	}

	@Override
	protected boolean hasUnlinkedChanges() {
		// Covers the same sixteen values saveUnlinkedSettings writes, so a control added there
		// needs a comparison here. The prefix is trimmed and empty text made null first, as when
		// saving, so a field holding only spaces matches a stored null. Example: a stored level of
		// 13 has no combo item, so the first entry is shown, getModel returns 0, and 0 != 13
		// reports a change.
		return
			generateCheck.isSelected() != settings.isEnabled() ||
			formatterCheck.isSelected() != settings.isUseCodeFormatter() ||
			getModel() != settings.getSourceCompatibility() ||
			explicitImportsCheck.isSelected() != settings.isExplicitImports() ||
			containerBlocksCheck.isSelected() != settings.isContainerBlocks() ||
			commentsCheck.isSelected() != settings.isComments() ||
			eclipseNonNlsCheck.isSelected() != settings.isNonNlsTags() ||
			intelliJNonNlsCheck.isSelected() != settings.isIntelliJNonNlsTags() ||
			netBeansNonNlsCheck.isSelected() != settings.isNetBeansNonNlsTags() ||
			setComponentNamesCheck.isSelected() != settings.isSetComponentNames() ||
			memberVariableThisCheck.isSelected() != settings.isMemberVariableThis() ||
			!StringUtils.equals(
				(Object) StringUtils.emptyToNull( memberVariablePrefixField.getText().trim() ),
				(Object) settings.getMemberVariablePrefix() ) ||
			classModifiersCombo.getModifiers() != settings.getClassModifiers() ||
			nestedClassModifiersCombo.getModifiers() != settings.getNestedClassModifiers() ||
			variableModifiersCombo.getModifiers() != settings.getVariableModifiers() ||
			handlerModifiersCombo.getModifiers() != settings.getHandlerModifiers();
	}

	@Override
	protected void loadUnlinkedSettings() {
		// Changes only the controls; settings is not touched until saveUnlinkedSettings. The
		// literal values match the DEFAULT_* constants of CodeGenSettings.
		generateCheck.setSelected( true );
		formatterCheck.setSelected( false );
		selectSourceCompatibility( CodeGenSettings.SOURCE_COMPAT_PROJECT );
		explicitImportsCheck.setSelected( false );
		containerBlocksCheck.setSelected( true );
		commentsCheck.setSelected( true );
		eclipseNonNlsCheck.setSelected( false );
		intelliJNonNlsCheck.setSelected( false );
		netBeansNonNlsCheck.setSelected( false );
		setComponentNamesCheck.setSelected( false );
		memberVariableThisCheck.setSelected( false );
		// Empty prefix, which hasUnlinkedChanges and saveUnlinkedSettings treat as a null prefix.
		memberVariablePrefixField.setText( null );
		classModifiersCombo.setModifiers( CodeGenSettings.DEFAULT_CLASS_MODIFIERS );
		nestedClassModifiersCombo.setModifiers( CodeGenSettings.DEFAULT_NESTED_CLASS_MODIFIERS );
		variableModifiersCombo.setModifiers( CodeGenSettings.DEFAULT_VARIABLE_MODIFIERS );
		handlerModifiersCombo.setModifiers( CodeGenSettings.DEFAULT_HANDLER_MODIFIERS );
	}

	@Override
	protected void updateState() {
		// Copies all sixteen stored values into the controls, the reverse of saveUnlinkedSettings.
		generateCheck.setSelected( settings.isEnabled() );
		formatterCheck.setSelected( settings.isUseCodeFormatter() );
		// Goes through selectSourceCompatibility so a level with no item still replaces the
		// previous selection instead of leaving it.
		selectSourceCompatibility( settings.getSourceCompatibility() );
		explicitImportsCheck.setSelected( settings.isExplicitImports() );
		containerBlocksCheck.setSelected( settings.isContainerBlocks() );
		commentsCheck.setSelected( settings.isComments() );
		eclipseNonNlsCheck.setSelected( settings.isNonNlsTags() );
		intelliJNonNlsCheck.setSelected( settings.isIntelliJNonNlsTags() );
		netBeansNonNlsCheck.setSelected( settings.isNetBeansNonNlsTags() );
		setComponentNamesCheck.setSelected( settings.isSetComponentNames() );
		memberVariableThisCheck.setSelected( settings.isMemberVariableThis() );
		memberVariablePrefixField.setText( settings.getMemberVariablePrefix() );
		classModifiersCombo.setModifiers( settings.getClassModifiers() );
		nestedClassModifiersCombo.setModifiers( settings.getNestedClassModifiers() );
		variableModifiersCombo.setModifiers( settings.getVariableModifiers() );
		handlerModifiersCombo.setModifiers( settings.getHandlerModifiers() );
	}

	@Override
	protected void saveUnlinkedSettings() {
		// Each setter writes its preference key at once; the enabled, component-names, 'this' and
		// prefix setters also fire change events, in the order they are called here.
		settings.setEnabled( generateCheck.isSelected() );
		settings.setUseCodeFormatter( formatterCheck.isSelected() );
		settings.setSourceCompatibility( getModel() );
		settings.setExplicitImports( explicitImportsCheck.isSelected() );
		settings.setContainerBlocks( containerBlocksCheck.isSelected() );
		settings.setComments( commentsCheck.isSelected() );
		settings.setNonNlsTags( eclipseNonNlsCheck.isSelected() );
		settings.setIntelliJNonNlsTags( intelliJNonNlsCheck.isSelected() );
		settings.setNetBeansNonNlsTags( netBeansNonNlsCheck.isSelected() );
		settings.setSetComponentNames( setComponentNamesCheck.isSelected() );
		settings.setMemberVariableThis( memberVariableThisCheck.isSelected() );
		// Trimmed, with blank text stored as null, so "  m_ " is saved as "m_" and an empty field
		// gives the null that CodeGenSettings uses as this key's default.
		settings.setMemberVariablePrefix( StringUtils.emptyToNull( memberVariablePrefixField.getText().trim() ) );
		settings.setClassModifiers( classModifiersCombo.getModifiers() );
		settings.setNestedClassModifiers( nestedClassModifiersCombo.getModifiers() );
		settings.setVariableModifiers( variableModifiersCombo.getModifiers() );
		settings.setHandlerModifiers( handlerModifiersCombo.getModifiers() );
		// Runs once, after all sixteen setters have written their keys.
		settings.flushSettings();
	}

	/**
	 * No selection maps to SOURCE_COMPAT_PROJECT. The cast requires every LabeledValue value in the
	 * array to be an Integer.
	 */
	private int getModel() {
		LabeledValue item = sourceCompatCombo.getSelectedItem();
		return (item != null) ? (Integer) item.value : CodeGenSettings.SOURCE_COMPAT_PROJECT;
	}

	private void selectSourceCompatibility( int v ) {
		// Boxes v because the items hold Integer values; a stored 3 or 13, for example, matches no
		// item, since the constants are 0 and 4 to 12.
		LabeledValue item = LabeledValue.findByValue( SOURCE_COMPAT_ITEMS, Integer.valueOf( v ) );
		if( item == null )
			item = SOURCE_COMPAT_ITEMS[0];

		sourceCompatCombo.setSelectedItem( item );
	}

	@Override
	protected void setOverridesEnabled( boolean enabled ) {
		// Every listed control follows the flag together; the two section headers and
		// formLinkLabel are locals of loadModel, not in this list, and keep their state.
		LookAndFeelUtils.setEnabled( enabled, new Component[] {
			generateCheck,
			formatterCheck,
			sourceCompatLabel,
			sourceCompatCombo,
			explicitImportsCheck,
			containerBlocksCheck,
			commentsCheck,
			eclipseNonNlsCheck,
			intelliJNonNlsCheck,
			netBeansNonNlsCheck,
			setComponentNamesCheck,
			memberVariableThisCheck,
			memberVariablePrefixLabel,
			memberVariablePrefixField,
			classModifiersLabel,
			classModifiersCombo,
			nestedClassModifiersLabel,
			nestedClassModifiersCombo,
			variableModifiersLabel,
			variableModifiersCombo,
			handlerModifiersLabel,
			handlerModifiersCombo,
			modifiersNote,
		} );
	}

	/**
	 * Creates all controls first and only then adds them, each with a MigLayout cell constraint of
	 * the form column, row, column span, row span.
	 */
	private void loadModel() {
		generateCheck = new CheckBox();
		SectionHeader optionsHeader = new SectionHeader();
		sourceCompatLabel = new MnemonicLabel();
		sourceCompatCombo = new ExtendedComboBox<>();
		formatterCheck = new CheckBox();
		explicitImportsCheck = new CheckBox();
		eclipseNonNlsCheck = new CheckBox();
		containerBlocksCheck = new CheckBox();
		intelliJNonNlsCheck = new CheckBox();
		commentsCheck = new CheckBox();
		netBeansNonNlsCheck = new CheckBox();
		setComponentNamesCheck = new CheckBox();
		memberVariableThisCheck = new CheckBox();
		memberVariablePrefixLabel = new MnemonicLabel();
		memberVariablePrefixField = new TextField();
		SectionHeader modifiersHeader = new SectionHeader();
		classModifiersLabel = new MnemonicLabel();
		classModifiersCombo = new ModifiersPanel();
		nestedClassModifiersLabel = new MnemonicLabel();
		nestedClassModifiersCombo = new ModifiersPanel();
		variableModifiersLabel = new MnemonicLabel();
		variableModifiersCombo = new ModifiersPanel();
		handlerModifiersLabel = new MnemonicLabel();
		handlerModifiersCombo = new ModifiersPanel();
		modifiersNote = new WrappingLabel();
		HtmlLabel formLinkLabel = new HtmlLabel();

		//======== this ========
		Container contentPane = getContentPane();
		// Three columns: a fixed indent, a label column with no gap before it, and a growing fill
		// column for fields. The sixteen row specs match rows 0 to 15 used below; para follows
		// rows 0 and 8 and unrel follows row 14 to widen those gaps, while the 0 after row 3
		// removes the gap below the formatter row.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0[]" +
			"[grow,fill]",
			// rows
			"[center]para" +
			"[center]" +
			"[center]" +
			"[]0" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]unrel" +
			"[center]"));

		//---- generateCheck ----
		generateCheck.setTextWithMnemonic( "&Generate Java source code" );
		// Starts in column 1 and spans two columns, so it lines up with the indented options
		// rather than with the headers.
		contentPane.add(generateCheck, "cell 1 0 2 1");

		//---- optionsHeader ----
		optionsHeader.setTitle( "Options" );
		// Section headers start at column 0 and span all three columns, so they reach further left
		// than the controls in columns 1 and 2.
		contentPane.add(optionsHeader, "cell 0 1 3 1");

		//---- sourceCompatLabel ----
		sourceCompatLabel.setTextWithMnemonic( "&Source compatibility:" );
		// Links the label to the combo so its mnemonic targets the combo.
		sourceCompatLabel.setLabelFor(sourceCompatCombo);
		contentPane.add(sourceCompatLabel, "cell 1 2");
		// alignx left with growx 0 keeps the combo at its preferred width instead of filling the
		// grow column.
		contentPane.add(sourceCompatCombo, "cell 2 2,alignx left,growx 0");

		//---- formatterCheck ----
		formatterCheck.setTextWithMnemonic( "Use {0} code formatter" );
		// Spans both columns; gapy null rel puts a related gap below the check box itself, since
		// the row spec sets the gap after row 3 to 0.
		contentPane.add(formatterCheck, "cell 1 3 2 1,alignx left,growx 0,gapy null rel");

		//---- explicitImportsCheck ----
		explicitImportsCheck.setTextWithMnemonic( "E&xplicit imports" );
		// Rows 4 to 7 hold two options each: a general option in column 1 and a tag or 'this'
		// option in column 2.
		contentPane.add(explicitImportsCheck, "cell 1 4");

		//---- eclipseNonNlsCheck ----
		eclipseNonNlsCheck.setTextWithMnemonic( "Eclipse non-nls tags (//$NON-NLS-n$)" );
		contentPane.add(eclipseNonNlsCheck, "cell 2 4,alignx left,growx 0");

		//---- containerBlocksCheck ----
		containerBlocksCheck.setTextWithMnemonic( "Container &blocks" );
		contentPane.add(containerBlocksCheck, "cell 1 5");

		//---- intelliJNonNlsCheck ----
		intelliJNonNlsCheck.setTextWithMnemonic( "IntelliJ IDEA non-nls tags (//NON-NLS)" );
		contentPane.add(intelliJNonNlsCheck, "cell 2 5,alignx left,growx 0");

		//---- commentsCheck ----
		commentsCheck.setTextWithMnemonic( "&Comments" );
		contentPane.add(commentsCheck, "cell 1 6");

		//---- netBeansNonNlsCheck ----
		netBeansNonNlsCheck.setTextWithMnemonic( "NetBeans no-i18n tags (//NOI18N)" );
		contentPane.add(netBeansNonNlsCheck, "cell 2 6,alignx left,growx 0");

		//---- setComponentNamesCheck ----
		setComponentNamesCheck.setTextWithMnemonic( "Set component &names" );
		contentPane.add(setComponentNamesCheck, "cell 1 7");

		//---- memberVariableThisCheck ----
		memberVariableThisCheck.setTextWithMnemonic( "&Use 'this' for member variables" );
		contentPane.add(memberVariableThisCheck, "cell 2 7,alignx left,growx 0");

		//---- memberVariablePrefixLabel ----
		memberVariablePrefixLabel.setTextWithMnemonic( "&Member variables prefix:" );
		memberVariablePrefixLabel.setLabelFor(memberVariablePrefixField);
		contentPane.add(memberVariablePrefixLabel, "cell 1 8");

		//---- memberVariablePrefixField ----
		memberVariablePrefixField.setColumns(5);
		// setColumns(5) gives the field its preferred width, and growx 0 keeps it at that width.
		contentPane.add(memberVariablePrefixField, "cell 2 8,alignx left,growx 0");

		//---- modifiersHeader ----
		modifiersHeader.setTitle( "Modifiers" );
		contentPane.add(modifiersHeader, "cell 0 9 3 1");

		//---- classModifiersLabel ----
		classModifiersLabel.setTextWithMnemonic( "Class modifiers:" );
		contentPane.add(classModifiersLabel, "cell 1 10");

		//---- classModifiersCombo ----
		classModifiersCombo.setKind( 0 );
		contentPane.add(classModifiersCombo, "cell 2 10");

		//---- nestedClassModifiersLabel ----
		nestedClassModifiersLabel.setTextWithMnemonic( "Nested class modifiers:" );
		contentPane.add(nestedClassModifiersLabel, "cell 1 11");

		//---- nestedClassModifiersCombo ----
		nestedClassModifiersCombo.setKind( 1000 );
		nestedClassModifiersCombo.setMnemonicIndex( 1 );
		contentPane.add(nestedClassModifiersCombo, "cell 2 11");

		//---- variableModifiersLabel ----
		variableModifiersLabel.setTextWithMnemonic( "Variable modifiers:" );
		contentPane.add(variableModifiersLabel, "cell 1 12");

		//---- variableModifiersCombo ----
		variableModifiersCombo.setMnemonicIndex( 2 );
		contentPane.add(variableModifiersCombo, "cell 2 12");

		//---- handlerModifiersLabel ----
		handlerModifiersLabel.setTextWithMnemonic( "Event handler modifiers:" );
		contentPane.add(handlerModifiersLabel, "cell 1 13");

		//---- handlerModifiersCombo ----
		handlerModifiersCombo.setKind( 1 );
		handlerModifiersCombo.setMnemonicIndex( 3 );
		contentPane.add(handlerModifiersCombo, "cell 2 13");

		//---- modifiersNote ----
		modifiersNote.setText( "Note: Class modifiers are used only when generating new classes. Event handler modifiers are used only when generating new handler methods." );
		// Spans columns 1 and 2; width 250 gives the wrapping note a set width in the layout.
		contentPane.add(modifiersNote, "cell 1 14 2 1,growx,width 250");

		//---- formLinkLabel ----
		formLinkLabel.setText( "<html>You can set modifiers per form in the <a href=\"ui.code_gen_properties.form\">(form) properties</a>.</html>" );
		contentPane.add(formLinkLabel, "cell 1 15 2 1,growx");
	}
}
