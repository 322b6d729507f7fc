/*
 * Settings panel that edits a FlowLayout's alignment, horizontal and vertical gaps, and
 * align-on-baseline flag, and writes them into a FormLayoutManager through save. With "equal gaps"
 * checked, the vertical spinner is disabled and follows the horizontal one. The constructor sets
 * the defaults, registers the listeners, then runs actionPerformed once so the vertical spinner
 * starts in the right enabled state.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for {@link FlowLayout} options.
 *
 */
class FlowLayoutOptionsPanel
	extends JPanel
	implements LayoutSaver, ActionListener, ChangeListener
{
	/**
	 * Defaults set here override those set in initComponents, and they match the defaults passed
	 * to the model in save.
	 */
	FlowLayoutOptionsPanel() {
		initComponents();

		// defaults
		alignCenterButton.setSelected(true);
		// Undoes the selected state given in initComponents, so the panel starts with baseline
		// alignment off.
		alignOnBaselineCheckBox.setSelected(false);
		hgapSpinner.setIntValue(5);
		vgapSpinner.setIntValue(5);

		// listen to value changes
		hgapSpinner.addChangeListener(this);
		// Only the horizontal spinner gets a change listener, so with equal gaps on, edits flow
		// from hgap to vgap and never the other way.
		equalGapsCheckBox.addActionListener(this);

		// Applies the equal-gaps state set in initComponents: the vertical spinner starts disabled
		// and holding the horizontal value.
		actionPerformed(null);
	}

	@Override
	public void save(FormLayoutManager model, boolean x) {
		// CENTER stays the result if no radio button matches; the button group keeps at most one
		// selected.
		int alignment = FlowLayout.CENTER;
		if (alignLeftButton.isSelected())
			alignment = FlowLayout.LEFT;
		else if (alignCenterButton.isSelected())
			alignment = FlowLayout.CENTER;
		else if (alignRightButton.isSelected())
			alignment = FlowLayout.RIGHT;
		else if( alignLeadingButton.isSelected() )
			alignment = FlowLayout.LEADING;
		else if( alignTrailingButton.isSelected() )
			alignment = FlowLayout.TRAILING;

		int hgap = hgapSpinner.getIntValue();
		int vgap = vgapSpinner.getIntValue();
		boolean alignOnBaseline = alignOnBaselineCheckBox.isSelected();

		// Each third argument equals the default that the constructor assigns to the matching
		// control.
		model.setPropertyInt("alignment", alignment, FlowLayout.CENTER);
		model.setPropertyInt("hgap", hgap, 5);
		model.setPropertyInt("vgap", vgap, 5);
		model.setPropertyBoolean("alignOnBaseline", alignOnBaseline, false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// enable/disable vertical gap stuff
		boolean equalGaps = equalGapsCheckBox.isSelected();
		// The vertical gap can only be edited by hand while gaps are not forced equal.
		vgapSpinner.setEnabled(!equalGaps);
		// Copying on switch-on makes vgap match hgap at once, not only after the next hgap change.
		if (equalGaps)
			vgapSpinner.setValue(hgapSpinner.getValue());
	}

	/**
	 * Fires only for hgapSpinner changes and mirrors them into vgap while equal gaps is on.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if (equalGapsCheckBox.isSelected())
			vgapSpinner.setValue(hgapSpinner.getValue());
	}

	private void initComponents() {
		SectionHeader header = new SectionHeader();
		MnemonicLabel alignmentLabel = new MnemonicLabel();
		alignLeftButton = new RadioButton();
		alignCenterButton = new RadioButton();
		alignRightButton = new RadioButton();
		alignLeadingButton = new RadioButton();
		alignTrailingButton = new RadioButton();
		alignOnBaselineCheckBox = new CheckBox();
		MnemonicLabel hgapLabel = new MnemonicLabel();
		hgapSpinner = new IntSpinner();
		JLabel label1 = new JLabel();
		MnemonicLabel vgapLabel = new MnemonicLabel();
		vgapSpinner = new IntSpinner();
		JLabel label2 = new JLabel();
		equalGapsCheckBox = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]0[100:n][50][grow]",
			// rows
			"[center][center][center][center][center][center][center]"));

		//---- header ----
		header.setTitle("FlowLayout options");
		// The header spans all four columns of row 0.
		add(header, "cell 0 0 4 1");

		//---- alignmentLabel ----
		alignmentLabel.setTextWithMnemonic("Alignment:");
		add(alignmentLabel, "cell 1 1");

		//---- alignLeftButton ----
		alignLeftButton.setTextWithMnemonic("l&eft");
		// Left, center and right share one cell spanning columns 2 and 3, so MigLayout places them
		// side by side in row 1.
		add(alignLeftButton, "cell 2 1 2 1");

		//---- alignCenterButton ----
		alignCenterButton.setTextWithMnemonic("&center");
		add(alignCenterButton, "cell 2 1 2 1");

		//---- alignRightButton ----
		alignRightButton.setTextWithMnemonic("&right");
		add(alignRightButton, "cell 2 1 2 1");

		//---- alignLeadingButton ----
		alignLeadingButton.setTextWithMnemonic("le&ading");
		add(alignLeadingButton, "cell 2 2 2 1");

		//---- alignTrailingButton ----
		alignTrailingButton.setTextWithMnemonic("&trailing");
		add(alignTrailingButton, "cell 2 2 2 1");

		//---- alignOnBaselineCheckBox ----
		alignOnBaselineCheckBox.setTextWithMnemonic("Align on &baseline (Java 6)");
		// Replaced by false in the constructor.
		alignOnBaselineCheckBox.setSelected(true);
		add(alignOnBaselineCheckBox, "cell 2 3 2 1,alignx left,growx 0");

		//---- hgapLabel ----
		hgapLabel.setTextWithMnemonic("&Horizontal gap:");
		hgapLabel.setLabelFor(hgapSpinner);
		add(hgapLabel, "cell 1 4");

		//---- hgapSpinner ----
		hgapSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		// Its model allows 0 or more with no upper limit; the vgap spinner's model does the same.
		add(hgapSpinner, "cell 2 4,growx");

		//---- label1 ----
		label1.setText("pixel");
		add(label1, "cell 3 4");

		//---- vgapLabel ----
		vgapLabel.setTextWithMnemonic("&Vertical gap:");
		vgapLabel.setLabelFor(vgapSpinner);
		add(vgapLabel, "cell 1 5");

		//---- vgapSpinner ----
		vgapSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		add(vgapSpinner, "cell 2 5,growx");

		//---- label2 ----
		label2.setText("pixel");
		add(label2, "cell 3 5");

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic("&equal gaps");
		// Starting selected means the vertical gap begins locked to the horizontal gap.
		equalGapsCheckBox.setSelected(true);
		add(equalGapsCheckBox, "cell 1 6,alignx left,growx 0");

		//---- groups ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// The group keeps the five alignment choices mutually exclusive.
		buttonGroup1.add(alignLeftButton);
		buttonGroup1.add(alignCenterButton);
		buttonGroup1.add(alignRightButton);
		buttonGroup1.add(alignLeadingButton);
		buttonGroup1.add(alignTrailingButton);
	}

	private RadioButton alignLeftButton;
	private RadioButton alignCenterButton;
	private RadioButton alignRightButton;
	private RadioButton alignLeadingButton;
	private RadioButton alignTrailingButton;
	private CheckBox alignOnBaselineCheckBox;
	private IntSpinner hgapSpinner;
	private IntSpinner vgapSpinner;
	private CheckBox equalGapsCheckBox;
}
