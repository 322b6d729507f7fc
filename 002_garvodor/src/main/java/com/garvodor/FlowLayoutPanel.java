/*
 * Options panel that sets FlowLayout alignment, baseline alignment and gaps for a new form.
 * Starting values come from Preferences, with built-in defaults of CENTER, false, 5 and 5.
 * LayoutDefaultsButtons can store the current choices as new defaults or remove them. applyLayout
 * copies the widgets into FormLayoutManager properties, passing the same default values. The
 * equal-gaps checkbox ties the vertical gap to the horizontal one through actionPerformed and
 * stateChanged.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class FlowLayoutPanel
extends JPanel
implements FormLayoutListener, ActionListener, ChangeListener
{
	/**
	 * Preference keys for remembered new-form defaults.
	 */
	private static final String ALIGNMENT_KEY = "newform.flowlayout.alignment";
	private static final String ALIGN_ON_BASELINE_KEY = "newform.flowlayout.alignonbaseline";
	private static final String HGAP_KEY = "newform.flowlayout.hgap";
	private static final String VGAP_KEY = "newform.flowlayout.vgap";

	private LayoutDefaultsButtons preferenceHandler;

	FlowLayoutPanel() {
		initComponents();

		// initialize values with custom default values from preferences
		Preferences prefs = AppContext.getPreferences();
		// setValues also derives the equal-gaps state from the two gaps, replacing the checkbox
		// state set in initComponents.
		setValues(
			prefs.getInt( ALIGNMENT_KEY, FlowLayout.CENTER ),
			prefs.getBoolean( ALIGN_ON_BASELINE_KEY, false ),
			prefs.getInt( HGAP_KEY, 5 ),
			prefs.getInt( VGAP_KEY, 5 ) );

		// enable/disable vertical gap field depending on equal gaps checkbox
		hgapField.addValueChangeListener( this );
		equalGapsCheckBox.addActionListener( this );
		// Runs once with a null event, which actionPerformed ignores, so the vertical field's
		// state matches the checkbox before any user input.
		actionPerformed( null );

		// support for store and restore preferences
		preferenceHandler.setRememberAction( () -> {
			// Each value is stored with the same default used when the panel reads it back.
			PreferencesUtils.putIntOrRemove( prefs, ALIGNMENT_KEY, getAlignment(), FlowLayout.CENTER );
			PreferencesUtils.putBooleanOrRemove( prefs, ALIGN_ON_BASELINE_KEY, baselineCheckBox.isSelected(), false );
			PreferencesUtils.putIntOrRemove( prefs, HGAP_KEY, hgapField.getIntValue(), 5 );
			PreferencesUtils.putIntOrRemove( prefs, VGAP_KEY, vgapField.getIntValue(), 5 );
		} );

		preferenceHandler.setResetAction( () -> {
			// Restores the built-in defaults in the widgets and deletes the keys, so a later panel
			// reads those defaults too.
			setValues( FlowLayout.CENTER, false, 5, 5 );
			prefs.remove( ALIGNMENT_KEY );
			prefs.remove( ALIGN_ON_BASELINE_KEY );
			prefs.remove( HGAP_KEY );
			prefs.remove( VGAP_KEY );
		} );
	}

	private void setValues( int align, boolean alignOnBaseline, int hgap, int vgap ) {
		// set alignment
		switch( align ) {
			// Unknown alignment values share the CENTER branch. An alignment of 99, for example,
			// selects center.
			default:
			case FlowLayout.CENTER:
				centerButton.setSelected( true );
				break;
			case FlowLayout.LEFT:
				leftButton.setSelected( true );
				break;
			case FlowLayout.RIGHT:
				rightButton.setSelected( true );
				break;
			case FlowLayout.LEADING:
				leadingButton.setSelected( true );
				break;
			case FlowLayout.TRAILING:
				trailingButton.setSelected( true );
				break;
		}

		// align on baseline
		baselineCheckBox.setSelected( alignOnBaseline );

		// set gaps
		hgapField.setIntValue( hgap );
		vgapField.setIntValue( vgap );

		// equal gaps
		vgapField.setEnabled( hgap != vgap );
		equalGapsCheckBox.setSelected( hgap == vgap );
	}

	@Override
	public void applyLayout( FormLayoutManager layout, boolean selected ) {
		int align = getAlignment();
		int hgap = hgapField.getIntValue();
		// While equal gaps is checked, this holds a copy of the horizontal gap.
		int vgap = vgapField.getIntValue();
		boolean alignOnBaseline = baselineCheckBox.isSelected();

		// write values to layout manager
		layout.setPropertyInt( "alignment", align, FlowLayout.CENTER );
		layout.setPropertyInt( "hgap", hgap, 5 );
		layout.setPropertyInt( "vgap", vgap, 5 );
		layout.setPropertyBoolean( "alignOnBaseline", alignOnBaseline, false );
	}

	private int getAlignment() {
		// The button group allows one selected button at most. With none selected the result falls
		// back to CENTER.
		if( leftButton.isSelected() )
			return FlowLayout.LEFT;
		else if( centerButton.isSelected() )
			return FlowLayout.CENTER;
		else if( rightButton.isSelected() )
			return FlowLayout.RIGHT;
		else if( leadingButton.isSelected() )
			return FlowLayout.LEADING;
		else if( trailingButton.isSelected() )
			return FlowLayout.TRAILING;
		else
			return FlowLayout.CENTER; // "should not happen"
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// enable/disable vertical gap field depending on equal gaps checkbox
		boolean equalGaps = equalGapsCheckBox.isSelected();
		vgapField.setEnabled( !equalGaps );
		// Checking the box copies the horizontal gap once. Unchecking keeps the copied value but
		// makes it editable.
		if( equalGaps )
			vgapField.setValue( (Integer) hgapField.getNumber() );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// if equal gaps checkbox selected then copy horizontal gap to vertical gap
		if( equalGapsCheckBox.isSelected() )
			vgapField.setValue( (Integer) hgapField.getNumber() );
	}

	private void initComponents() {
		TitleLabel titleLabel = new TitleLabel();
		StyledLabel label1 = new StyledLabel();
		leftButton = new RadioButton();
		centerButton = new RadioButton();
		rightButton = new RadioButton();
		leadingButton = new RadioButton();
		trailingButton = new RadioButton();
		baselineCheckBox = new MnemonicCheckBox();
		StyledLabel label2 = new StyledLabel();
		hgapField = new IntSpinner();
		JLabel label6 = new JLabel();
		StyledLabel label3 = new StyledLabel();
		vgapField = new IntSpinner();
		JLabel label7 = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();
		preferenceHandler = new LayoutDefaultsButtons();
		ButtonGroup buttonGroup1 = new ButtonGroup();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0[100:n]" +
			"[50]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[grow,fill]"));

		//---- titleLabel ----
		titleLabel.setText("FlowLayout options");
		add(titleLabel, "cell 0 0 4 1");

		//---- label1 ----
		label1.setTextWithMnemonic("Alignment:");
		add(label1, "cell 1 1");

		//---- leftButton ----
		leftButton.setTextWithMnemonic("l&eft");
		// Left, center and right share cell 2 1 and sit side by side. Leading and trailing share
		// row 2.
		add(leftButton, "cell 2 1 2 1");

		//---- centerButton ----
		centerButton.setTextWithMnemonic("&center");
		add(centerButton, "cell 2 1 2 1");

		//---- rightButton ----
		rightButton.setTextWithMnemonic("&right");
		add(rightButton, "cell 2 1 2 1");

		//---- leadingButton ----
		leadingButton.setTextWithMnemonic("le&ading");
		add(leadingButton, "cell 2 2 2 1");

		//---- trailingButton ----
		trailingButton.setTextWithMnemonic("&trailing");
		add(trailingButton, "cell 2 2 2 1");

		//---- baselineCheckBox ----
		baselineCheckBox.setTextWithMnemonic("Align on &baseline");
		// Replaced by setValues in the constructor.
		baselineCheckBox.setSelected(true);
		add(baselineCheckBox, "cell 2 3 2 1,alignx left,growx 0");

		//---- label2 ----
		label2.setTextWithMnemonic("&Horizontal gap:");
		label2.setLabelFor(hgapField);
		add(label2, "cell 1 4");

		//---- hgapField ----
		hgapField.setMinimum(0);
		add(hgapField, "cell 2 4,growx");

		//---- label6 ----
		label6.setText("pixel");
		add(label6, "cell 3 4");

		//---- label3 ----
		label3.setTextWithMnemonic("&Vertical gap:");
		label3.setLabelFor(vgapField);
		add(label3, "cell 1 5");

		//---- vgapField ----
		vgapField.setMinimum(0);
		add(vgapField, "cell 2 5,growx");

		//---- label7 ----
		label7.setText("pixel");
		add(label7, "cell 3 5");

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic("&equal gaps");
		equalGapsCheckBox.setSelected(true);
		add(equalGapsCheckBox, "cell 1 6,alignx left,growx 0");
		add(preferenceHandler, "cell 1 7 3 1,growx");

		//---- buttonGroup1 ----
		buttonGroup1.add(leftButton);
		buttonGroup1.add(centerButton);
		buttonGroup1.add(rightButton);
		buttonGroup1.add(leadingButton);
		buttonGroup1.add(trailingButton);
	}

	private RadioButton leftButton;
	private RadioButton centerButton;
	private RadioButton rightButton;
	private RadioButton leadingButton;
	private RadioButton trailingButton;
	private MnemonicCheckBox baselineCheckBox;
	private IntSpinner hgapField;
	private IntSpinner vgapField;
	private MnemonicCheckBox equalGapsCheckBox;
}
