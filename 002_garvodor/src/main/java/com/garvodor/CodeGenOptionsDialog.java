/*
 * Swing options panel that edits code generation settings. loadSettings() binds a CodeGenSettings
 * from a DataSource, loadComponents() copies its values into the controls, saveComponents() writes
 * them back and flushes, and isModified() compares the controls with the bound settings. Those
 * three settings-dependent methods must follow loadSettings(), since they all read the settings
 * field. Source compatibility is shown as LabeledValue entries whose integer value is what gets
 * stored. resetToDefaults() changes only the controls, so defaults reach the settings only through
 * a later saveComponents().
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;

import javax.swing.DefaultComboBoxModel;

import net.miginfocom.swing.MigLayout;

//---- class CodeGenOptionsDialog -----------------------------------------

/**
 * Code Generation Options dialog.
 */
public class CodeGenOptionsDialog
	extends AbstractEditorPanel
{
	/** Java source code compatibility versions. */
	private static final LabeledValue sourceVersions[] = {
		new LabeledValue( AppContext.getInstance().supportsProjects() ? "(use project setting)" : "(use Java 8)", 0 ),
		new LabeledValue( "Java 1.x", 4  ),
		new LabeledValue( "Java 5",   5  ),
		new LabeledValue( "Java 6",   6  ),
		new LabeledValue( "Java 7",   7  ),
		new LabeledValue( "Java 8",   8  ),
		new LabeledValue( "Java 9",   9  ),
		new LabeledValue( "Java 10",  10 ),
		new LabeledValue( "Java 11",  11 ),
		new LabeledValue( "Java 12",  12 ),
		new LabeledValue( "Java 13",  13 ),
		new LabeledValue( "Java 14",  14 ),
		new LabeledValue( "Java 15",  15 ),
		new LabeledValue( "Java 16",  16 ),
		new LabeledValue( "Java 17",  17 ),
		new LabeledValue( "Java 18 or later", 18 )
	};

	/**
	 * Bound in loadSettings(); isModified(), loadComponents() and saveComponents() dereference it, so
	 * they need that call first.
	 */
	private CodeGenSettings settings;

	/** Creates new form CodeGenOptionsDialog */
	public CodeGenOptionsDialog() {
		// initComponents() must run first: every field touched below is created there, and
		// formatCheck's "{0}" text used by the MessageFormat call is set there.
		initComponents();

		// set modifier titles
		classModifiers.setTitle( DialogStrings.getString( 0 ) );
		nestedModifiers.setTitle( DialogStrings.getString( 1 ) );
		variableModifiers.setTitle( DialogStrings.getString( 2 ) );
		handlerModifiers.setTitle( DialogStrings.getString( 3 ) );

		// The formatter checkbox is shown only when projects are supported; with hidemode 3 in the
		// layout a hidden checkbox takes no room, so its row collapses.
		formatCheck.setVisible( AppContext.getInstance().supportsProjects() );
		// MessageFormat replaces the {0} placeholder set in initComponents with the application
		// name, so "Use {0} code formatter" becomes "Use X code formatter" for an application
		// named X.
		formatCheck.setText( MessageFormat.format(
			formatCheck.getText(), AppContext.getInstance().getAppName() ) );

		// set source versions
		sourceCombo.setModel( new DefaultComboBoxModel<>( sourceVersions ) );
	}

	@Override
	protected void loadSettings( DataSource dataSource ) {
		// Replaces any previously bound settings; later loadComponents(), saveComponents() and
		// isModified() calls all work on this instance.
		settings = CodeGenSettings.load( dataSource );
	}

	@Override
	protected boolean hasSettings( DataSource dataSource ) {
		// Both this check and the toggle below go straight to CodeGenSettings static methods for
		// the given data source, without touching the bound settings field.
		return CodeGenSettings.isGeneralSettingsEnabled( dataSource );
	}

	@Override
	protected void setSettingsEnabled( DataSource dataSource, boolean flag ) {
		CodeGenSettings.setGeneralSettingsEnabled( flag, dataSource );
	}

	@Override
	protected boolean isModified() {
		// Must compare every value that saveComponents() stores; otherwise a changed control would
		// not count as modified. The prefix is trimmed and empty text becomes null, matching
		// saveComponents(), so "  " equals a stored null.
		return generateCheck.isSelected() != settings.isEnabled() ||
			   formatCheck.isSelected() != settings.isUseCodeFormatter() ||
			   getSourceVersion() != settings.getSourceCompatibility() ||
			   explicitImportsCheck.isSelected() != settings.isExplicitImports() ||
			   blocksCheck.isSelected() != settings.isContainerBlocks() ||
			   commentsCheck.isSelected() != settings.isComments() ||
			   eclipseTagsCheck.isSelected() != settings.isNonNlsTags() ||
			   intellijTagsCheck.isSelected() != settings.isIntelliJNonNlsTags() ||
			   netbeansTagsCheck.isSelected() != settings.isNetBeansNonNlsTags() ||
			   componentNamesCheck.isSelected() != settings.isSetComponentNames() ||
			   thisPrefixCheck.isSelected() != settings.isMemberVariableThis() ||
			   !StringUtils2.safeEquals( StringUtils2.nullIfEmpty( prefixField.getText().trim() ),
					settings.getMemberVariablePrefix() ) ||
			   classModifiers.getModifiers() != settings.getClassModifiers() ||
			   nestedModifiers.getModifiers() != settings.getNestedClassModifiers() ||
			   variableModifiers.getModifiers() != settings.getVariableModifiers() ||
			   handlerModifiers.getModifiers() != settings.getHandlerModifiers();
	}

	@Override
	protected void resetToDefaults() {
		// Only the controls change here; the settings stay as they are until saveComponents()
		// runs, and isModified() reports true wherever these values differ from the stored ones.
		generateCheck.setSelected( true );
		formatCheck.setSelected( false );
		// Value 0 selects the first combo entry, the project-setting (or Java 8) choice.
		setSourceVersion( 0 );
		explicitImportsCheck.setSelected( false );
		blocksCheck.setSelected( true );
		commentsCheck.setSelected( true );
		eclipseTagsCheck.setSelected( false );
		intellijTagsCheck.setSelected( false );
		netbeansTagsCheck.setSelected( false );
		componentNamesCheck.setSelected( false );
		thisPrefixCheck.setSelected( false );
		// A null text leaves the field empty, which saveComponents() stores as a null prefix.
		prefixField.setText( null );

		// The modifier values are passed to ModifiersPanel as they stand; the nested, variable and
		// handler panels share the same default.
		classModifiers.setModifiers( 1 );
		nestedModifiers.setModifiers( 2 );
		variableModifiers.setModifiers( 2 );
		handlerModifiers.setModifiers( 2 );
	}

	@Override
	protected void loadComponents() {
		generateCheck.setSelected( settings.isEnabled() );
		formatCheck.setSelected( settings.isUseCodeFormatter() );
		// A stored compatibility value with no matching entry, such as 3 or 19, selects the first
		// entry instead, so a later save stores 0 for it.
		setSourceVersion( settings.getSourceCompatibility() );
		explicitImportsCheck.setSelected( settings.isExplicitImports() );
		blocksCheck.setSelected( settings.isContainerBlocks() );
		commentsCheck.setSelected( settings.isComments() );
		eclipseTagsCheck.setSelected( settings.isNonNlsTags() );
		intellijTagsCheck.setSelected( settings.isIntelliJNonNlsTags() );
		netbeansTagsCheck.setSelected( settings.isNetBeansNonNlsTags() );
		componentNamesCheck.setSelected( settings.isSetComponentNames() );
		thisPrefixCheck.setSelected( settings.isMemberVariableThis() );
		// A null prefix shows as an empty field, and isModified() treats that empty text as equal
		// to the stored null.
		prefixField.setText( settings.getMemberVariablePrefix() );

		classModifiers.setModifiers( settings.getClassModifiers() );
		nestedModifiers.setModifiers( settings.getNestedClassModifiers() );
		variableModifiers.setModifiers( settings.getVariableModifiers() );
		handlerModifiers.setModifiers( settings.getHandlerModifiers() );
	}

	@Override
	protected void saveComponents() {
		settings.setEnabled( generateCheck.isSelected() );
		settings.setUseCodeFormatter( formatCheck.isSelected() );
		settings.setSourceCompatibility( getSourceVersion() );
		settings.setExplicitImports( explicitImportsCheck.isSelected() );
		settings.setContainerBlocks( blocksCheck.isSelected() );
		settings.setComments( commentsCheck.isSelected() );
		settings.setNonNlsTags( eclipseTagsCheck.isSelected() );
		settings.setIntelliJNonNlsTags( intellijTagsCheck.isSelected() );
		settings.setNetBeansNonNlsTags( netbeansTagsCheck.isSelected() );
		settings.setSetComponentNames( componentNamesCheck.isSelected() );
		settings.setMemberVariableThis( thisPrefixCheck.isSelected() );
		// Surrounding blanks are trimmed and an empty result is stored as null, e.g. "  m_ "
		// becomes "m_" and "   " becomes null.
		settings.setMemberVariablePrefix( StringUtils2.nullIfEmpty( prefixField.getText().trim() ) );

		settings.setClassModifiers( classModifiers.getModifiers() );
		settings.setNestedClassModifiers( nestedModifiers.getModifiers() );
		settings.setVariableModifiers( variableModifiers.getModifiers() );
		settings.setHandlerModifiers( handlerModifiers.getModifiers() );

		// Pushes all values set above to the store in one step, so it must stay after the last
		// setter.
		settings.flushSettings();
	}

	/** GUI: gets selected Java source version as LabeledValue value (0 if none selected). */
	private int getSourceVersion() {
		// get selected item and its value
		LabeledValue item = (LabeledValue) sourceCombo.getSelectedItem();
		// The combo model holds only LabeledValue entries whose value is an Integer, so both casts
		// hold; no selection yields 0, the same value as the first entry.
		return (item != null) ? (Integer) item.value : 0;
	}

	/** GUI: sets Java source version LabeledValue value. */
	private void setSourceVersion( int sourceVersion ) {
		// Looks the entry up by its integer value in the static array that also backs the combo
		// model, so the selected item is one of the model's own entries.
		LabeledValue item = LabeledValue.findByValue( sourceVersions, sourceVersion );
		if( item == null )
			item = sourceVersions[0]; // if not found, select first
		sourceCombo.setSelectedItem( item );
	}

	@Override
	protected void setComponentsEnabled( boolean enabled ) {
		// Labels are listed next to their controls so they gray out together. A control added to
		// the form must be added here as well, or it stays enabled while the rest is disabled. The
		// two section titles and the HTML hint are locals and are not in the list.
		SwingHelper.setEnabledAll( enabled, new Component[] {
			generateCheck,
			formatCheck,
			sourceLabel, sourceCombo,
			explicitImportsCheck,
			blocksCheck,
			commentsCheck,
			eclipseTagsCheck,
			intellijTagsCheck,
			netbeansTagsCheck,
			componentNamesCheck,
			thisPrefixCheck,
			prefixLabel, prefixField,
			classModifiersLabel, classModifiers,
			nestedModifiersLabel, nestedModifiers,
			variableModifiersLabel, variableModifiers,
			handlerModifiersLabel, handlerModifiers,
			noteLabel
		} );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		generateCheck = new MnemonicCheckBox();
		TitleLabel titleLabel8 = new TitleLabel();
		sourceLabel = new StyledLabel();
		sourceCombo = new ExtendedComboBox<>();
		formatCheck = new MnemonicCheckBox();
		explicitImportsCheck = new MnemonicCheckBox();
		eclipseTagsCheck = new MnemonicCheckBox();
		blocksCheck = new MnemonicCheckBox();
		intellijTagsCheck = new MnemonicCheckBox();
		commentsCheck = new MnemonicCheckBox();
		netbeansTagsCheck = new MnemonicCheckBox();
		componentNamesCheck = new MnemonicCheckBox();
		thisPrefixCheck = new MnemonicCheckBox();
		prefixLabel = new StyledLabel();
		prefixField = new HintTextField();
		TitleLabel titleLabel9 = new TitleLabel();
		classModifiersLabel = new StyledLabel();
		classModifiers = new ModifiersPanel();
		nestedModifiersLabel = new StyledLabel();
		nestedModifiers = new ModifiersPanel();
		variableModifiersLabel = new StyledLabel();
		variableModifiers = new ModifiersPanel();
		handlerModifiersLabel = new StyledLabel();
		handlerModifiers = new ModifiersPanel();
		noteLabel = new WrappingLabel();
		HtmlLabel htmlLabel1 = new HtmlLabel();

		//======== this ========
		Container contentPane = getContentPane();
		// The first column is an indent used only by the section titles, which span all three
		// columns; controls sit in columns 1 and 2. The sixteen rows are numbered 0 to 15 in the
		// "cell column row spanX spanY" constraints below, with "para" and "unrel" adding larger
		// gaps before the option groups and the final hint.
		contentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]" +
			"0" +
			"[]" +
			"[grow,fill]",
			// rows
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[]" +
			"0" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]"));

		//---- generateCheck ----
		generateCheck.setTextWithMnemonic("&Generate Java source code");
		// Spans columns 1 and 2 of row 0, aligned with the controls rather than the indented
		// titles.
		contentPane.add(generateCheck, "cell 1 0 2 1");

		//---- titleLabel8 ----
		titleLabel8.setText("Options");
		contentPane.add(titleLabel8, "cell 0 1 3 1");

		//---- sourceLabel ----
		sourceLabel.setTextWithMnemonic("&Source compatibility:");
		sourceLabel.setLabelFor(sourceCombo);
		contentPane.add(sourceLabel, "cell 1 2");
		// Column 2 is declared grow,fill, so "alignx left,growx 0" keeps the combo at its
		// preferred width on the left instead of stretching it; the same constraint recurs below
		// for the other column-2 controls.
		contentPane.add(sourceCombo, "cell 2 2,alignx left,growx 0");

		//---- formatCheck ----
		formatCheck.setTextWithMnemonic("Use {0} code formatter");
		// "gapy null rel" keeps the default gap above and a related gap below this optional row;
		// the zero gap declared before row 4 then keeps the paired options close.
		contentPane.add(formatCheck, "cell 1 3 2 1,alignx left,growx 0,gapy null rel");

		//---- explicitImportsCheck ----
		explicitImportsCheck.setTextWithMnemonic("E&xplicit imports");
		// Rows 4 to 7 pair a general option in column 1 with a comment-tag or naming option in
		// column 2.
		contentPane.add(explicitImportsCheck, "cell 1 4");

		//---- eclipseTagsCheck ----
		eclipseTagsCheck.setTextWithMnemonic("Eclipse non-nls tags (//$NON-NLS-n$)");
		contentPane.add(eclipseTagsCheck, "cell 2 4,alignx left,growx 0");

		//---- blocksCheck ----
		blocksCheck.setTextWithMnemonic("Container &blocks");
		contentPane.add(blocksCheck, "cell 1 5");

		//---- intellijTagsCheck ----
		intellijTagsCheck.setTextWithMnemonic("IntelliJ IDEA non-nls tags (//NON-NLS)");
		contentPane.add(intellijTagsCheck, "cell 2 5,alignx left,growx 0");

		//---- commentsCheck ----
		commentsCheck.setTextWithMnemonic("&Comments");
		contentPane.add(commentsCheck, "cell 1 6");

		//---- netbeansTagsCheck ----
		netbeansTagsCheck.setTextWithMnemonic("NetBeans no-i18n tags (//NOI18N)");
		contentPane.add(netbeansTagsCheck, "cell 2 6,alignx left,growx 0");

		//---- componentNamesCheck ----
		componentNamesCheck.setTextWithMnemonic("Set component &names");
		contentPane.add(componentNamesCheck, "cell 1 7");

		//---- thisPrefixCheck ----
		thisPrefixCheck.setTextWithMnemonic("&Use 'this' for member variables");
		contentPane.add(thisPrefixCheck, "cell 2 7,alignx left,growx 0");

		//---- prefixLabel ----
		prefixLabel.setTextWithMnemonic("&Member variables prefix:");
		prefixLabel.setLabelFor(prefixField);
		contentPane.add(prefixLabel, "cell 1 8");

		//---- prefixField ----
		prefixField.setColumns(5);
		contentPane.add(prefixField, "cell 2 8,alignx left,growx 0");

		//---- titleLabel9 ----
		titleLabel9.setText("Modifiers");
		contentPane.add(titleLabel9, "cell 0 9 3 1");

		//---- classModifiersLabel ----
		classModifiersLabel.setTextWithMnemonic("Class modifiers:");
		contentPane.add(classModifiersLabel, "cell 1 10");

		//---- classModifiers ----
		classModifiers.setKind(0);
		contentPane.add(classModifiers, "cell 2 10");

		//---- nestedModifiersLabel ----
		nestedModifiersLabel.setTextWithMnemonic("Nested class modifiers:");
		contentPane.add(nestedModifiersLabel, "cell 1 11");

		//---- nestedModifiers ----
		nestedModifiers.setKind(1000);
		nestedModifiers.setMnemonicIndex(1);
		contentPane.add(nestedModifiers, "cell 2 11");

		//---- variableModifiersLabel ----
		variableModifiersLabel.setTextWithMnemonic("Variable modifiers:");
		contentPane.add(variableModifiersLabel, "cell 1 12");

		//---- variableModifiers ----
		variableModifiers.setMnemonicIndex(2);
		// No setKind() call is made for the variable panel, so it keeps ModifiersPanel's own
		// default kind.
		contentPane.add(variableModifiers, "cell 2 12");

		//---- handlerModifiersLabel ----
		handlerModifiersLabel.setTextWithMnemonic("Event handler modifiers:");
		contentPane.add(handlerModifiersLabel, "cell 1 13");

		//---- handlerModifiers ----
		handlerModifiers.setKind(1);
		handlerModifiers.setMnemonicIndex(3);
		contentPane.add(handlerModifiers, "cell 2 13");

		//---- noteLabel ----
		noteLabel.setText("Note: Class modifiers are used only when generating new classes. Event handler modifiers are used only when generating new handler methods.");
		// "width 250" gives the wrapping note a preferred width of 250, so its long text breaks
		// into several lines within that width.
		contentPane.add(noteLabel, "cell 1 14 2 1,growx,width 250");

		//---- htmlLabel1 ----
		htmlLabel1.setText("<html>You can set modifiers per form in the <a href=\"ui.code_gen_properties.form\">(form) properties</a>.</html>");
		contentPane.add(htmlLabel1, "cell 1 15 2 1,growx");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables initialization - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicCheckBox generateCheck;
	private StyledLabel sourceLabel;
	/**
	 * The element type matches the sourceVersions entries, which getSourceVersion() relies on when
	 * it casts the selected item.
	 */
	private ExtendedComboBox<LabeledValue> sourceCombo;
	private MnemonicCheckBox formatCheck;
	private MnemonicCheckBox explicitImportsCheck;
	private MnemonicCheckBox eclipseTagsCheck;
	private MnemonicCheckBox blocksCheck;
	private MnemonicCheckBox intellijTagsCheck;
	private MnemonicCheckBox commentsCheck;
	private MnemonicCheckBox netbeansTagsCheck;
	private MnemonicCheckBox componentNamesCheck;
	private MnemonicCheckBox thisPrefixCheck;
	private StyledLabel prefixLabel;
	private HintTextField prefixField;
	private StyledLabel classModifiersLabel;
	private ModifiersPanel classModifiers;
	private StyledLabel nestedModifiersLabel;
	private ModifiersPanel nestedModifiers;
	private StyledLabel variableModifiersLabel;
	private ModifiersPanel variableModifiers;
	private StyledLabel handlerModifiersLabel;
	private ModifiersPanel handlerModifiers;
	private WrappingLabel noteLabel;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
