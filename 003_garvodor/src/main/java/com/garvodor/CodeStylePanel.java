/*
 * A settings page for code style: indent size, tab size, whether to use the tab character, line
 * separator and file encoding, all held in a CodeStylePreferences object. The constructor builds
 * the widgets and fills both combo boxes. applyModel fetches the preferences for a project.
 * updateState copies them into the widgets, hasUnlinkedChanges compares the two, and
 * saveUnlinkedSettings writes the widgets back and flushes. In both combos the empty string stands
 * for the platform default. Every transfer between combo and preferences maps empty to null and
 * null to empty, so the default is kept as an absent preference value.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Code style settings panel.
 * 
 */
public class CodeStylePanel
	extends ProjectSettingsPanel
{
	/**
	 * Label/value pairs for the line-separator combo; the empty value is the platform default and
	 * is saved as null through emptyToNull.
	 */
	private final static LabeledValue[] LINE_SEPARATORS = {
		new LabeledValue( "Platform Default", ""),
		new LabeledValue( "Windows (\\r\\n)", "\r\n" ),
		new LabeledValue( "Unix (\\n)", "\n" ),
	};

	/**
	 * Preferences of the project passed to applyModel; hasUnlinkedChanges, updateState and
	 * saveUnlinkedSettings all dereference it, so applyModel has to run before any of them.
	 */
	private CodeStylePreferences prefs;

	public CodeStylePanel() {
		// Must run first, because it creates the combo boxes and the note label that the next
		// lines fill in.
		loadModel();

		lineSeparatorCombo.setItems( LINE_SEPARATORS );
		// The encoding combo lists every charset the running JVM reports, after an empty-valued
		// platform-default entry.
		encodingCombo.setItems( getModel() );

		// replace placeholder with default charset
		encodingNote.setText( MessageFormat.format( encodingNote.getText(), Charset.defaultCharset().name() ) );
	}

	@Override
	public void configure( String event, Object model, Map<String,Object> parameters ) {
		// The superclass handles the event first; the encoding row is hidden afterwards only when
		// a model is present.
		super.configure( event, model, parameters );

		// hide encoding controls
		if( hasModel() ) {
			// The label, combo and note of the encoding row are hidden together;
			// saveUnlinkedSettings still reads the hidden combo's value and saves it.
			encodingLabel.setVisible( false );
			encodingCombo.setVisible( false );
			encodingNote.setVisible( false );
		}
	}

	private LabeledValue[] getModel() {
		// Charset.availableCharsets returns a map sorted by canonical name, so the combo shows the
		// names in that order; the raw map type is why the keys are cast to String below.
		SortedMap map = Charset.availableCharsets();
		// One slot more than the charset count, for the platform-default entry at index 0; for
		// example 170 charsets give an array of 171.
		LabeledValue[] comboItems = new LabeledValue[1 + map.size()];
		int i = 0;

		// add choice 'Platform Default'
		comboItems[i++] = new LabeledValue( "Platform Default", "" );

		// add Java available character sets
		for( Object name : map.keySet() )
			comboItems[i++] = new LabeledValue( (String) name, (String) name );

		return comboItems;
	}

	//---- interface ProjectSettingsPanel --------------------------------------

	@Override
	protected void applyModel(ProjectContext model) {
		// Only keeps the preferences for the other methods; the widgets are not changed here.
		this.prefs = CodeStylePreferences.get(model);
	}

	@Override
	protected boolean isModelEnabled(ProjectContext model) {
		return CodeStylePreferences.isEnabled(model);
	}

	@Override
	protected void setModelEnabled(ProjectContext model,
		boolean enabled)
	{
		CodeStylePreferences.setEnabled(enabled, model);
	}

	@Override
	protected boolean hasUnlinkedChanges() {
		// True as soon as one widget differs from its stored value. Combo values pass through
		// emptyToNull first because the preferences hold null for the platform default, so an
		// empty combo value and a null preference count as equal.
		return indentSpinner.getIntValue() != prefs.getIndentSize() ||
			tabSpinner.getIntValue() != prefs.getTabSize() ||
			useTabCheckBox.isSelected() != prefs.isUseTabChar() ||
			StringUtils.isDifferent( StringUtils.emptyToNull( (String) lineSeparatorCombo.getValue() ), prefs.getLineSeparator() ) ||
			StringUtils.isDifferent( StringUtils.emptyToNull( (String) encodingCombo.getValue() ), prefs.getEncoding() );
	}

	@Override
	protected void loadUnlinkedSettings() {
		// Resets the widgets to the class defaults, not to the stored values; the empty strings
		// select the platform-default entries.
		indentSpinner.setIntValue( CodeStylePreferences.DEFAULT_INDENT_SIZE );
		tabSpinner.setIntValue( CodeStylePreferences.DEFAULT_TAB_SIZE );
		useTabCheckBox.setSelected( CodeStylePreferences.DEFAULT_USE_TAB_CHAR );
		lineSeparatorCombo.setValue( "" );
		encodingCombo.setValue( "" );
	}

	@Override
	protected void updateState() {
		indentSpinner.setIntValue( prefs.getIndentSize() );
		tabSpinner.setIntValue( prefs.getTabSize() );
		useTabCheckBox.setSelected( prefs.isUseTabChar() );

		String lineSeparator = prefs.getLineSeparator();
		// A null separator in the preferences selects the empty-valued platform-default entry.
		lineSeparatorCombo.setValue( lineSeparator != null ? lineSeparator : "" );

		String encoding = prefs.getEncoding();
		encodingCombo.setValue( encoding != null ? encoding : "" );
	}

	@Override
	protected void saveUnlinkedSettings() {
		// Each setter updates the stored preference value; flushSettings is called once, after all
		// five values are set.
		prefs.setIndentSize( indentSpinner.getIntValue() );
		prefs.setTabSize( tabSpinner.getIntValue() );
		prefs.setUseTabChar( useTabCheckBox.isSelected() );
		// emptyToNull turns the platform-default choice into null, which makes setLineSeparator
		// remove the key.
		prefs.setLineSeparator( StringUtils.emptyToNull( (String) lineSeparatorCombo.getValue() ) );
		prefs.setEncoding( StringUtils.emptyToNull( (String) encodingCombo.getValue() ) );
		prefs.flushSettings();
	}

	@Override
	protected void setOverridesEnabled(boolean enabled) {
		// All labels, inputs and notes are enabled or disabled together, so none is left active
		// while its row is off.
		LookAndFeelUtils.setEnabled(enabled, new Component[] {
			indentLabel, indentSpinner,
			tabLabel, tabSpinner,
			useTabCheckBox,
			lineSeparatorLabel, lineSeparatorCombo, lineSeparatorNote,
			encodingLabel, encodingCombo, encodingNote,
		});
	}

	private void loadModel() {
		SectionHeader indentHeader = new SectionHeader();
		indentLabel = new MnemonicLabel();
		// Both spinners get a model later in this method: start value 4, minimum 1, step 1, no
		// upper bound.
		indentSpinner = new IntSpinner();
		tabLabel = new MnemonicLabel();
		tabSpinner = new IntSpinner();
		useTabCheckBox = new CheckBox();
		SectionHeader backupHeader = new SectionHeader();
		lineSeparatorLabel = new MnemonicLabel();
		lineSeparatorCombo = new ItemComboBox();
		lineSeparatorNote = new JLabel();
		encodingLabel = new MnemonicLabel();
		encodingCombo = new ItemComboBox();
		encodingNote = new JLabel();

		setSettingsVisible(false);

		// ======== this ========
		Container contentPane = getContentPane();
		// Column 0 is a fixed indent that only the section headers span into. Labels go in column
		// 1, inputs in column 2 (combos span 2 and 3), notes in column 4, and column 5 takes the
		// spare width. The paragraph gap after row 3 separates the indentation section from the
		// other section.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[75:n]" +
			"[60:n,fill]" +
			"[60:n]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]" +
			"[center]" ));

		// ---- indentHeader ----
		indentHeader.setTitle( "Indentation" );
		contentPane.add(indentHeader, "cell 0 0 5 1");

		// ---- indentLabel ----
		indentLabel.setTextWithMnemonic( "&Indent size:" );
		indentLabel.setLabelFor(indentSpinner);
		contentPane.add(indentLabel, "cell 1 1");

		// ---- indentSpinner ----
		indentSpinner.setModel(new SpinnerNumberModel(4, 1, null, 1));
		contentPane.add(indentSpinner, "cell 2 1");

		// ---- tabLabel ----
		tabLabel.setTextWithMnemonic( "&Tab size:" );
		tabLabel.setLabelFor(tabSpinner);
		contentPane.add(tabLabel, "cell 1 2");

		// ---- tabSpinner ----
		tabSpinner.setModel(new SpinnerNumberModel(4, 1, null, 1));
		contentPane.add(tabSpinner, "cell 2 2");

		// ---- useTabCheckBox ----
		useTabCheckBox.setTextWithMnemonic( "&Use tab character" );
		contentPane.add(useTabCheckBox, "cell 1 3 2 1");

		// ---- backupHeader ----
		backupHeader.setTitle( "Other" );
		contentPane.add(backupHeader, "cell 0 4 5 1");

		// ---- lineSeparatorLabel ----
		lineSeparatorLabel.setTextWithMnemonic( "&Line separator:" );
		lineSeparatorLabel.setLabelFor(lineSeparatorCombo);
		contentPane.add(lineSeparatorLabel, "cell 1 5");
		// The combo spans columns 2 and 3, so the note beside it lands in column 4.
		contentPane.add(lineSeparatorCombo, "cell 2 5 2 1");

		// ---- lineSeparatorNote ----
		lineSeparatorNote.setText("(applies to new files only)");
		contentPane.add(lineSeparatorNote, "cell 4 5");

		// ---- encodingLabel ----
		encodingLabel.setTextWithMnemonic( "&Encoding:" );
		encodingLabel.setLabelFor(encodingCombo);
		contentPane.add(encodingLabel, "cell 1 6");
		contentPane.add(encodingCombo, "cell 2 6 2 1");

		// ---- encodingNote ----
		encodingNote.setText("(platform default is \"{0}\")");
		// The {0} in this text is a MessageFormat placeholder that the constructor replaces with
		// the default charset name, so this text has to be set before that constructor call.
		contentPane.add(encodingNote, "cell 4 6");
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicLabel indentLabel;
	private IntSpinner indentSpinner;
	private MnemonicLabel tabLabel;
	private IntSpinner tabSpinner;
	private CheckBox useTabCheckBox;
	private MnemonicLabel lineSeparatorLabel;
	private ItemComboBox lineSeparatorCombo;
	private JLabel lineSeparatorNote;
	private MnemonicLabel encodingLabel;
	private ItemComboBox encodingCombo;
	private JLabel encodingNote;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
