/*
 * Settings page for design-view animation, video-memory buffering, undo history size and the
 * default form file format, mirroring values held in AppContext. Widgets are filled from
 * AppContext on construction and again in release(), which discards edits. exists() serves as the
 * save hook and writes them back, while isModified() compares each widget with its stored value.
 * reload() only puts built-in defaults into the widgets, so nothing is stored until exists() runs.
 * The three speed radio buttons encode the stored animation speed as 0, 1 or 2.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Settings: General design page
 */
public class DesignOptionsPanel
	extends JPanel
	implements ResourceStatus
{
	/**
	 * Each option's label and value are the same string; the value is what gets stored and
	 * compared against AppContext.getFormFileFormat().
	 */
	private static final LabeledValue[] FORMAT_OPTIONS = {
		new LabeledValue( "JFDML", "JFDML" ),
		new LabeledValue( "XML", "XML" )
	};

	/**
	 * Order matters: initComponents creates the fields used below, the combo gets its items before
	 * loadSettings selects one, and updateEnabledState runs after loading so the speed controls
	 * match the loaded animation flag.
	 */
	public DesignOptionsPanel() {
		initComponents();

		// initialize
		if( !AppContext.isBufferingSupported() )
			bufferCheckBox.setEnabled( false );
		formatCombo.setItems( FORMAT_OPTIONS );
		formatCombo.setDefaultValue( "JFDML" );

		loadSettings();
		updateEnabledState();

		// add listeners
		animateCheckBox.addActionListener( e -> updateEnabledState() );
	}

	@Override
	public boolean exists() {
		// Saves the widgets and always reports success; this is the only place the page writes to
		// AppContext.
		saveSettings();
		return true;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean isModified() {
		// Animation speed is compared in its 0/1/2 encoding, so a stored speed outside that range
		// reads back as 1 here and counts as modified.
		return(bufferCheckBox.isSelected() != AppContext.isBufferingEnabled() ) ||
			(animateCheckBox.isSelected() != AppContext.isAnimationEnabled() ) ||
			(getAnimationSpeed() != AppContext.getAnimationSpeed() ) ||
			(undoSizeSpinner.getIntValue() != AppContext.getUndoHistorySize() ) ||
			!StringUtils.equals(formatCombo.getValue(), AppContext.getFormFileFormat() );
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public void reload() {
		// The buffer box is left alone where buffering is unsupported, since it is disabled there
		// and saveSettings ignores it.
		if( AppContext.isBufferingSupported() )
			bufferCheckBox.setSelected( true );
		animateCheckBox.setSelected( true );
		setAnimationSpeed( 1 );
		undoSizeSpinner.setIntValue( 1000 );
		formatCombo.setValue( "JFDML" );
	}

	@Override
	public void release() {
		// Discards unsaved edits by refilling every widget from AppContext.
		loadSettings();
	}

	private void loadSettings() {
		bufferCheckBox.setSelected( AppContext.isBufferingEnabled() );
		animateCheckBox.setSelected( AppContext.isAnimationEnabled() );
		setAnimationSpeed( AppContext.getAnimationSpeed() );
		undoSizeSpinner.setIntValue( AppContext.getUndoHistorySize() );
		formatCombo.setValue( AppContext.getFormFileFormat() );
	}

	private void saveSettings() {
		// On platforms without buffering support the stored buffering flag is left untouched.
		if( AppContext.isBufferingSupported() )
			AppContext.setBufferingEnabled( bufferCheckBox.isSelected() );
		AppContext.setAnimationEnabled( animateCheckBox.isSelected() );
		AppContext.setAnimationSpeed( getAnimationSpeed() );
		AppContext.setUndoHistorySize( undoSizeSpinner.getIntValue() );
		AppContext.setFormFileFormat( (String) formatCombo.getValue() );
	}

	private void updateEnabledState() {
		// The speed label and radios follow the animate box, so a speed can be chosen only while
		// animation is on.
		boolean enabled = animateCheckBox.isSelected();
		speedLabel.setEnabled( enabled );
		slowRadio.setEnabled( enabled );
		defaultRadio.setEnabled( enabled );
		fastRadio.setEnabled( enabled );
	}

	private int getAnimationSpeed() {
		// Maps the selected radio to 0 for slow, 2 for fast, or 1 otherwise, which also covers the
		// case of no selection.
		if( slowRadio.isSelected() )
			return 0;
		if( fastRadio.isSelected() )
			return 2;
		return 1;
	}

	private void setAnimationSpeed( int speed ) {
		JRadioButton b;
		// Any value other than 0 or 2 selects the default radio; for example 7 falls into the
		// default label placed before case 1.
		switch( speed ) {
			case 0: b = slowRadio; break;
			case 2: b = fastRadio; break;
			default:
			case 1: b = defaultRadio; break;
		}
		b.setSelected( true );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		SectionHeader sectionHeader1 = new SectionHeader();
		animateCheckBox = new CheckBox();
		speedLabel = new MnemonicLabel();
		fastRadio = new RadioButton();
		defaultRadio = new RadioButton();
		slowRadio = new RadioButton();
		SectionHeader sectionHeader2 = new SectionHeader();
		bufferCheckBox = new CheckBox();
		MnemonicLabel undoLabel = new MnemonicLabel();
		undoSizeSpinner = new IntSpinner();
		SectionHeader sectionHeader3 = new SectionHeader();
		MnemonicLabel formatLabel = new MnemonicLabel();
		formatCombo = new ItemComboBox();
		JLabel formatNoteLabel = new JLabel();
		HtmlLabel helpLabel = new HtmlLabel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[indent!,fill]0[][70:n][grow]",
			"[center][center][center]para[center][center][center]para[center][center]unrel[center]" ) );

		//---- sectionHeader1 ----
		sectionHeader1.setTitle( "Animation" );
		add( sectionHeader1, "cell 0 0 4 1" );

		//---- animateCheckBox ----
		animateCheckBox.setMnemonicText( "&Animate layout changes in Design view" );
		add( animateCheckBox, "cell 1 1 3 1" );

		//---- speedLabel ----
		speedLabel.setMnemonicText( "Animation speed:" );
		add( speedLabel, "cell 1 2" );

		//---- fastRadio ----
		fastRadio.setMnemonicText( "&fast" );
		// Fast, default and slow are all added to the same MigLayout cell, so they flow side by
		// side in that order across columns 2 and 3.
		add( fastRadio, "cell 2 2 2 1" );

		//---- defaultRadio ----
		defaultRadio.setMnemonicText( "&default" );
		add( defaultRadio, "cell 2 2 2 1" );

		//---- slowRadio ----
		slowRadio.setMnemonicText( "&slow" );
		add( slowRadio, "cell 2 2 2 1" );

		//---- sectionHeader2 ----
		sectionHeader2.setTitle( "Other" );
		add( sectionHeader2, "cell 0 3 4 1" );

		//---- bufferCheckBox ----
		bufferCheckBox.setMnemonicText( "&Buffer Design view in video memory" );
		add( bufferCheckBox, "cell 1 4 3 1" );

		//---- undoLabel ----
		undoLabel.setMnemonicText( "&Undo history size:" );
		undoLabel.setLabelFor( undoSizeSpinner );
		add( undoLabel, "cell 1 5" );

		//---- undoSizeSpinner ----
		undoSizeSpinner.setModel( new SpinnerNumberModel( 1000, 10, 10000, 10 ) );
		// The spinner model set above limits the undo size to 10..10000 in steps of 10, starting
		// at 1000 like the reload default.
		add( undoSizeSpinner, "cell 2 5,growx" );

		//---- sectionHeader3 ----
		sectionHeader3.setTitle( "Persistence" );
		add( sectionHeader3, "cell 0 6 4 1" );

		//---- formatLabel ----
		formatLabel.setMnemonicText( "Form file f&ormat:" );
		formatLabel.setLabelFor( formatCombo );
		add( formatLabel, "cell 1 7" );
		add( formatCombo, "cell 2 7,growx" );

		//---- formatNoteLabel ----
		formatNoteLabel.setText( "(applies to new forms only)" );
		add( formatNoteLabel, "cell 3 7" );

		//---- helpLabel ----
		helpLabel.setText( "<html>To change the persistence format of an existing form, open the form,<br> select the \"(form)\" node in the Structure view and change the \"Form file format\"<br> property in the Properties view. Or use the JFormDesigner <a href=\"command_line\">command-line tool</a><br> to convert the format of many forms.</html>" );
		add( helpLabel, "cell 1 8 3 1" );

		//---- buttonGroup1 ----
		var buttonGroup1 = new ButtonGroup();
		// Grouping makes the radios mutually exclusive, so getAnimationSpeed sees at most one
		// selected.
		buttonGroup1.add( fastRadio );
		buttonGroup1.add( defaultRadio );
		buttonGroup1.add( slowRadio );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private CheckBox animateCheckBox;
	private MnemonicLabel speedLabel;
	private RadioButton fastRadio;
	private RadioButton defaultRadio;
	private RadioButton slowRadio;
	private CheckBox bufferCheckBox;
	private IntSpinner undoSizeSpinner;
	private ItemComboBox formatCombo;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
