/*
 * Options page for animation, buffering, undo history size and the file format of new forms,
 * moving values between its controls and AppContext. The constructor fills the format combo, loads
 * the stored values and makes the speed controls follow the animate checkbox. In the
 * ResourceStatus methods, exists saves the controls to the preferences and isModified compares
 * each control with its stored value. reload resets the controls to defaults without saving, and
 * release throws away edits by loading the preferences again.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FormDesignerOptionsPanel
	extends JPanel
	implements ResourceStatus
{
	/**
	 * Each entry's value is the string that saveToPreferences stores as the form file format.
	 */
	private static final LabeledValue[] formatOptions = {
		new LabeledValue( "JFDML", "JFDML" ),
		new LabeledValue( "XML", "XML" )
	};

	public FormDesignerOptionsPanel() {
		super();

		initComponents();

		// When buffering is unsupported, the checkbox stays disabled and saveToPreferences never
		// writes that flag.
		if( !AppContext.isBufferingSupported() )
			bufferCheckBox.setEnabled( false );

		formatCombo.setItems( formatOptions );
		formatCombo.setDefaultValue( "JFDML" );

		loadFromPreferences();

		// This runs after loading, because the speed controls are enabled only when the loaded
		// animation flag is on.
		updateSpeedEnabled();
		animateCheckBox.addActionListener( e -> updateSpeedEnabled() );
	}

	// interface ResourceStatus
	@Override
	public boolean exists() {
		// store options from panel to preferences
		saveToPreferences();
		// Asking whether the page exists also stores its values, so the controls are saved as a
		// side effect of this check.
		return true;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean isModified() {
		// True as soon as any one of the five settings differs from the value AppContext holds.
		return( bufferCheckBox.isSelected() != AppContext.isBufferingEnabled() ||
			animateCheckBox.isSelected() != AppContext.isAnimationEnabled() ||
			getAnimationSpeed() != AppContext.getAnimationSpeed() ||
			undoSpinner.getIntValue() != AppContext.getUndoHistorySize() ||
			!StringUtils2.safeEquals( formatCombo.getValue(), AppContext.getFormFileFormat() ) );
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public void reload() {
		// These are defaults: buffering on only where supported, animation on at default speed,
		// 1000 undo steps and JFDML. They reach the preferences only when exists runs.
		if( AppContext.isBufferingSupported() )
			bufferCheckBox.setSelected( true );
		animateCheckBox.setSelected( true );
		setAnimationSpeed( 1 );
		undoSpinner.setIntValue( 1000 );
		formatCombo.setValue( "JFDML" );
	}

	@Override
	public void release() {
		loadFromPreferences();
	}

	private void loadFromPreferences() {
		bufferCheckBox.setSelected( AppContext.isBufferingEnabled() );
		animateCheckBox.setSelected( AppContext.isAnimationEnabled() );
		setAnimationSpeed( AppContext.getAnimationSpeed() );
		undoSpinner.setIntValue( AppContext.getUndoHistorySize() );
		formatCombo.setValue( AppContext.getFormFileFormat() );
	}

	private void saveToPreferences() {
		if( AppContext.isBufferingSupported() )
			AppContext.setBufferingEnabled( bufferCheckBox.isSelected() );
		AppContext.setAnimationEnabled( animateCheckBox.isSelected() );
		AppContext.setAnimationSpeed( getAnimationSpeed() );
		AppContext.setUndoHistorySize( undoSpinner.getIntValue() );
		// The cast holds because the combo's items are the string values of formatOptions.
		AppContext.setFormFileFormat( (String) formatCombo.getValue() );
	}

	private void updateSpeedEnabled() {
		boolean on = animateCheckBox.isSelected();
		speedLabel.setEnabled( on );
		slowRadio.setEnabled( on );
		defaultRadio.setEnabled( on );
		fastRadio.setEnabled( on );
	}

	// animation speed: 0 = slow, 1 = default, 2 = fast
	private int getAnimationSpeed() {
		// Falls back to 1 whenever neither slow nor fast is selected.
		return slowRadio.isSelected()
			? 0
			: fastRadio.isSelected()
				? 2
				: 1;
	}

	/**
	 * Any value other than 0 or 2 selects the default radio; for example, 5 gives default speed.
	 */
	private void setAnimationSpeed( int value ) {
		(value == 0
			? slowRadio
			: value == 2
				? fastRadio
				: defaultRadio).setSelected( true );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		TitleLabel titleLabel1 = new TitleLabel();
		animateCheckBox = new MnemonicCheckBox();
		speedLabel = new StyledLabel();
		fastRadio = new RadioButton();
		defaultRadio = new RadioButton();
		slowRadio = new RadioButton();
		TitleLabel titleLabel2 = new TitleLabel();
		bufferCheckBox = new MnemonicCheckBox();
		StyledLabel undoLabel = new StyledLabel();
		undoSpinner = new IntSpinner();
		TitleLabel titleLabel3 = new TitleLabel();
		StyledLabel formatLabel = new StyledLabel();
		formatCombo = new ItemComboBox();
		JLabel existingLabel = new JLabel();
		HtmlLabel info = new HtmlLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[indent!,fill]0[][60:n][grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]" +
			"[center]0" +
			"[center]para" +
			"[center]" +
			"[center]unrel" +
			"[center]"));

		//---- titleLabel1 ----
		titleLabel1.setText("Animation");
		add(titleLabel1, "cell 0 0 4 1");

		//---- animateCheckBox ----
		animateCheckBox.setTextWithMnemonic("&Animate layout changes in Design view");
		add(animateCheckBox, "cell 1 1 3 1");

		//---- speedLabel ----
		speedLabel.setTextWithMnemonic("Animation speed:");
		add(speedLabel, "cell 1 2");

		//---- fastRadio ----
		fastRadio.setTextWithMnemonic("&fast");
		// The three radios share cell 2 2, spanning two columns, and sit side by side in the order
		// fast, default, slow.
		add(fastRadio, "cell 2 2 2 1");

		//---- defaultRadio ----
		defaultRadio.setTextWithMnemonic("&default");
		add(defaultRadio, "cell 2 2 2 1");

		//---- slowRadio ----
		slowRadio.setTextWithMnemonic("&slow");
		add(slowRadio, "cell 2 2 2 1");

		//---- titleLabel2 ----
		titleLabel2.setText("Other");
		add(titleLabel2, "cell 0 3 4 1");

		//---- bufferCheckBox ----
		bufferCheckBox.setTextWithMnemonic("&Buffer Design view in video memory");
		// Because of hidemode 3, the hidden checkbox takes no space in the layout.
		bufferCheckBox.setVisible(false);
		add(bufferCheckBox, "cell 1 4 3 1");

		//---- undoLabel ----
		undoLabel.setTextWithMnemonic("&Undo history size:");
		undoLabel.setLabelFor(undoSpinner);
		add(undoLabel, "cell 1 5");

		//---- undoSpinner ----
		undoSpinner.setMinimum(10);
		// The range is 10 to 10000 in steps of 10; the start value of 1000 matches the default
		// that reload restores.
		undoSpinner.setMaximum(10000);
		undoSpinner.setStepSize(10);
		undoSpinner.setIntValue(1000);
		add(undoSpinner, "cell 2 5,growx");

		//---- titleLabel3 ----
		titleLabel3.setText("Persistence");
		add(titleLabel3, "cell 0 6 4 1");

		//---- formatLabel ----
		formatLabel.setTextWithMnemonic("Form file f&ormat:");
		formatLabel.setLabelFor(formatCombo);
		add(formatLabel, "cell 1 7");

		//---- formatCombo ----
		add(formatCombo, "cell 2 7,growx");

		//---- existingLabel ----
		existingLabel.setText("(applies to new forms only)");
		add(existingLabel, "cell 3 7");

		//---- info ----
		info.setText("<html>To change the persistence format of an existing form, open the form,<br> select the \"(form)\" node in the Structure view and change the \"Form file format\"<br> property in the Properties view. Or use the JFormDesigner <a href=\"command_line\">command-line tool</a><br> to convert the format of many forms.</html>");
		add(info, "cell 1 8 3 1");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(fastRadio);
		buttonGroup1.add(defaultRadio);
		buttonGroup1.add(slowRadio);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicCheckBox animateCheckBox;
	private StyledLabel speedLabel;
	private RadioButton fastRadio;
	private RadioButton defaultRadio;
	private RadioButton slowRadio;
	private MnemonicCheckBox bufferCheckBox;
	private IntSpinner undoSpinner;
	private ItemComboBox formatCombo;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
