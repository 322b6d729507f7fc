/*
 * Swing panel that lets the user choose a BoxLayout axis from four radio buttons in one button
 * group. The x button starts selected. save converts the selection to the matching BoxLayout
 * constant and stores it under the "axis" key. BoxLayoutSupport reads that key back when it
 * creates the layout manager.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Options panel for {@link BoxLayout}.
 *
 * @see BoxLayoutSupport
 */
class BoxLayoutOptionsPanel
	extends JPanel
	implements LayoutSaver
{
	BoxLayoutOptionsPanel() {
		initComponents();

		xButton.setSelected(true);
	}

	@Override
	public void save(FormLayoutManager layoutModel, boolean isInternal) {
		// Checks the buttons in order. If none is selected, X_AXIS is written.
		int axis;
		if (xButton.isSelected())
			axis = BoxLayout.X_AXIS;
		else if (yButton.isSelected())
			axis = BoxLayout.Y_AXIS;
		else if (lineButton.isSelected())
			axis = BoxLayout.LINE_AXIS;
		else if (pageButton.isSelected())
			axis = BoxLayout.PAGE_AXIS;
		else
			axis = BoxLayout.X_AXIS;

		layoutModel.setPropertyInt("axis", axis);
	}

	/**
	 * All four radio buttons share cell 2 1, so MigLayout flows them side by side in one cell. The
	 * header spans the first three columns.
	 */
	private void initComponents() {
		SectionHeader sectionSeparator = new SectionHeader();
		MnemonicLabel axisLabel = new MnemonicLabel();
		xButton = new RadioButton();
		yButton = new RadioButton();
		lineButton = new RadioButton();
		pageButton = new RadioButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[grow]",
			// rows
			"[center]" +
			"[center]"));

		//---- sectionSeparator ----
		sectionSeparator.setTitle("BoxLayout options");
		add(sectionSeparator, "cell 0 0 3 1");

		//---- axisLabel ----
		axisLabel.setTextWithMnemonic("Axis:");
		add(axisLabel, "cell 1 1");

		//---- xButton ----
		xButton.setMnemonicText("&x");
		add(xButton, "cell 2 1");

		//---- yButton ----
		yButton.setMnemonicText("&y");
		add(yButton, "cell 2 1");

		//---- lineButton ----
		lineButton.setMnemonicText("li&ne");
		add(lineButton, "cell 2 1");

		//---- pageButton ----
		pageButton.setMnemonicText("p&age");
		add(pageButton, "cell 2 1");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(xButton);
		buttonGroup1.add(yButton);
		buttonGroup1.add(lineButton);
		buttonGroup1.add(pageButton);
	}

	private RadioButton xButton;
	private RadioButton yButton;
	private RadioButton lineButton;
	private RadioButton pageButton;
}
