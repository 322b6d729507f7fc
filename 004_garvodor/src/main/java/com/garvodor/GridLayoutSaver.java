/*
 * Panel that edits the column count, row count and gaps of an IntelliJ IDEA GridLayout, then
 * writes them to a layout manager in save(). With "equal gaps" checked, the vertical gap spinner
 * is disabled and mirrors the horizontal one.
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
 * Panel to edit grid layout properties (IDEA GridLayout).
 */
class GridLayoutSaver
	extends JPanel
	implements LayoutSaver, ActionListener, ChangeListener
{
	private IntSpinner columnsSpinner;
	private IntSpinner rowsSpinner;
	private IntSpinner hGapSpinner;
	private ReadOnlyTextArea hintLabel;
	private IntSpinner vGapSpinner;
	private MnemonicCheckBox equalGapsCheckBox;

	/**
	 * Listeners are added only after initComponents(), because the spinner and check box fields
	 * are null until it runs.
	 */
	GridLayoutSaver() {
		initComponents();
		hGapSpinner.addChangeListener(this);
		equalGapsCheckBox.addActionListener(this);

		// initial enabling/disabling
		actionPerformed(null);
	}

	/**
	 * passJComponent is not read. The gap spinners allow -1, which the hint text describes as
	 * inheriting the gap from a parent GridLayout.
	 */
	public void save(FormLayoutManager layoutManager, boolean passJComponent) {
		int columns = columnsSpinner.getIntValue();
		int rows = rowsSpinner.getIntValue();
		int hGap = hGapSpinner.getIntValue();
		int vGap = vGapSpinner.getIntValue();

		// Counts use 0 as the third argument, while the gaps below use -1.
		layoutManager.setPropertyInt("$columnCount", columns, 0);
		layoutManager.setPropertyInt("$rowCount", rows, 0);
		layoutManager.setPropertyInt("hGap", hGap, -1);
		layoutManager.setPropertyInt("vGap", vGap, -1);
	}

	/**
	 * Invoked when the 'equal gaps' check box is clicked.
	 */
	public void actionPerformed(ActionEvent e) {
		// enable/disable vertical gap spinner
		boolean equal = equalGapsCheckBox.isSelected();
		vGapSpinner.setEnabled(!equal);

		// Copying on checking keeps both gaps equal from the moment the box is ticked, not only
		// after the next horizontal change.
		if (equal)
			vGapSpinner.setValue(hGapSpinner.getValue());
	}

	/**
	 * Invoked when horizontal gap spinner value is changed.
	 */
	public void stateChanged(ChangeEvent e) {
		// Only the horizontal spinner has this listener. While unchecked, the two gaps change
		// independently.
		if (equalGapsCheckBox.isSelected())
			vGapSpinner.setValue(hGapSpinner.getValue());
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		TitleLabel titleLabel = new TitleLabel();
		MnemonicLabel columnsLabel = new MnemonicLabel();
		columnsSpinner = new IntSpinner();
		MnemonicLabel rowsLabel = new MnemonicLabel();
		rowsSpinner = new IntSpinner();
		MnemonicLabel hGapLabel = new MnemonicLabel();
		hGapSpinner = new IntSpinner();
		JLabel label1 = new JLabel();
		hintLabel = new ReadOnlyTextArea();
		MnemonicLabel vGapLabel = new MnemonicLabel();
		vGapSpinner = new IntSpinner();
		JLabel label2 = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[indent!,fill]" +
			"0[100:n]" +
			"[50:n,fill]" +
			"[]" +
			"unrel" +
			"[grow,fill]",
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[top]"));

		//---- titleLabel ----
		titleLabel.setText("IntelliJ IDEA GridLayout options");
		// Spans all five columns of the first row.
		add(titleLabel, "cell 0 0 5 1");

		//---- columnsLabel ----
		columnsLabel.setTextWithMnemonic("Number of &columns:");
		columnsLabel.setLabelFor(columnsSpinner);
		add(columnsLabel, "cell 1 1");

		//---- columnsSpinner ----
		columnsSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(2), Integer.valueOf(1), null, Integer.valueOf(1)));
		add(columnsSpinner, "cell 2 1");

		//---- rowsLabel ----
		rowsLabel.setTextWithMnemonic("Number of &rows:");
		rowsLabel.setLabelFor(rowsSpinner);
		add(rowsLabel, "cell 1 2");

		//---- rowsSpinner ----
		rowsSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(3), Integer.valueOf(1), null, Integer.valueOf(1)));
		add(rowsSpinner, "cell 2 2");

		//---- hGapLabel ----
		hGapLabel.setTextWithMnemonic("&Horizontal gap:");
		hGapLabel.setLabelFor(hGapSpinner);
		add(hGapLabel, "cell 1 3");

		//---- hGapSpinner ----
		hGapSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(-1), Integer.valueOf(-1), null, Integer.valueOf(1)));
		add(hGapSpinner, "cell 2 3");

		//---- label1 ----
		label1.setText("pixel");
		add(label1, "cell 3 3");

		//---- hintLabel ----
		hintLabel.setText("If -1 then inherits gap from parent container that also uses IntelliJ IDEA GridLayout. Default gaps: 10 pixel horizontal and 5 pixel vertical.");
		// Spans three rows, 3 to 5, next to both gap spinners and the check box.
		add(hintLabel, "cell 4 3 1 3,growy,wmin 150");

		//---- vGapLabel ----
		vGapLabel.setTextWithMnemonic("&Vertical gap:");
		vGapLabel.setLabelFor(vGapSpinner);
		add(vGapLabel, "cell 1 4");

		//---- vGapSpinner ----
		vGapSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(-1), Integer.valueOf(-1), null, Integer.valueOf(1)));
		add(vGapSpinner, "cell 2 4");

		//---- label2 ----
		label2.setText("pixel");
		add(label2, "cell 3 4");

		//---- equalGapsCheckBox ----
		equalGapsCheckBox.setTextWithMnemonic("&equal gaps");
		// Selected by default, which the constructor relies on for the initial disabled vertical
		// spinner.
		equalGapsCheckBox.setSelected(true);
		add(equalGapsCheckBox, "cell 1 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
