/*
 * Swing panel that edits the horizontal and vertical gaps of a BorderLayout and writes them into a
 * layout model when save is called. An "equal gaps" check box starts selected. While it is
 * selected, the vertical spinner is disabled and copies the horizontal value. The constructor must
 * build the widgets before attaching listeners, because initComponents creates the fields the
 * listeners use.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Options panel for {@link java.awt.BorderLayout}.
 *
 * @see BorderLayoutSupport
 */
class BorderLayoutOptionsPanel
	extends JPanel
	implements LayoutSaver, ActionListener, ChangeListener
{
	BorderLayoutOptionsPanel() {
		initComponents();

		// Only horizontal changes are listened to, so editing the vertical spinner never changes
		// the horizontal one.
		hgapSpinner.addChangeListener(this);
		equalGapsBox.addActionListener(this);

		// Applies the initial check box state once; setSelected(true) ran before the listener was
		// attached, so no event carried it. The event argument is never read, so null is fine.
		actionPerformed(null);
	}

	@Override
	public void save(FormLayoutManager layoutModel, boolean isInternal) {
		// Stores the gaps under the "hgap" and "vgap" keys that BorderLayoutSupport reads back in
		// getDetail and describeLayout.
		int hgap = hgapSpinner.getIntValue();
		int vgap = vgapSpinner.getIntValue();
		layoutModel.setPropertyInt("hgap", hgap, 0);
		layoutModel.setPropertyInt("vgap", vgap, 0);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Called on each check box toggle. Selecting the box copies the horizontal gap into the
		// vertical spinner right away; clearing it re-enables the vertical spinner and keeps its
		// last value.
		boolean equalGaps = equalGapsBox.isSelected();
		vgapSpinner.setEnabled(!equalGaps);
		if (equalGaps)
			vgapSpinner.setValue(hgapSpinner.getValue());
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Keeps the vertical gap in step with each horizontal edit, but only while the gaps are
		// linked.
		if (equalGapsBox.isSelected())
			vgapSpinner.setValue(hgapSpinner.getValue());
	}

	/**
	 * Builds a four-column grid: an indent column, labels, 50-pixel spinners and a growing filler.
	 * The section header spans the first four columns.
	 */
	private void initComponents() {
		SectionHeader sectionSeparator1 = new SectionHeader();
		MnemonicLabel hgapLabel = new MnemonicLabel();
		hgapSpinner = new IntSpinner();
		JLabel hgapUnitLabel = new JLabel();
		MnemonicLabel vgapLabel = new MnemonicLabel();
		vgapSpinner = new IntSpinner();
		JLabel vgapUnitLabel = new JLabel();
		equalGapsBox = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[50,fill]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- sectionSeparator1 ----
		sectionSeparator1.setTitle("BorderLayout options");
		add(sectionSeparator1, "cell 0 0 4 1");

		//---- hgapLabel ----
		hgapLabel.setMnemonicText("&Horizontal gap:");
		hgapLabel.setLabelFor(hgapSpinner);
		add(hgapLabel, "cell 1 1");

		//---- hgapSpinner ----
		hgapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(hgapSpinner, "cell 2 1");

		//---- hgapUnitLabel ----
		hgapUnitLabel.setText("pixel");
		add(hgapUnitLabel, "cell 3 1");

		//---- vgapLabel ----
		vgapLabel.setMnemonicText("&Vertical gap:");
		vgapLabel.setLabelFor(vgapSpinner);
		add(vgapLabel, "cell 1 2");

		//---- vgapSpinner ----
		vgapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(vgapSpinner, "cell 2 2");

		//---- vgapUnitLabel ----
		vgapUnitLabel.setText("pixel");
		add(vgapUnitLabel, "cell 3 2");

		//---- equalGapsBox ----
		equalGapsBox.setMnemonicText("&equal gaps");
		equalGapsBox.setSelected(true);
		add(equalGapsBox, "cell 1 3");
	}

	private IntSpinner hgapSpinner;
	private IntSpinner vgapSpinner;
	private CheckBox equalGapsBox;
}
