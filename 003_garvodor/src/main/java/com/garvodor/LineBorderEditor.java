/*
 * Edits a Swing LineBorder through a color button, a thickness spinner and square or rounded radio
 * buttons. The constructor seeds the controls from DesignerContext.DEFAULT_LINE_BORDER, and
 * setEditedBorder overwrites them from an existing border. getBorder2 builds a new LineBorder from
 * whatever the controls hold. Control changes go to the inherited onColorChanged, onSizeChanged
 * and onSizeActionChanged handlers.
 */
package com.garvodor;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

class LineBorderEditor
	extends BorderEditorBase
{
	LineBorderEditor(DesignerContext context) {
		super();
		this.context = context;
		initComponents();

		lineColorButton.setContext(context.getEditorContext());
		// Seeding happens before any listener is attached, so it triggers none of the inherited
		// change handlers.
		setEditedBorder(DesignerContext.DEFAULT_LINE_BORDER);

		lineColorButton.addPropertyChangeListener("color", this::onColorChanged);
		thicknessSpinner.addChangeListener(this::onSizeChanged);
		squareButton.addActionListener(this::onSizeActionChanged);
		roundedButton.addActionListener(this::onSizeActionChanged);
	}

	@Override
	public String toString() {
		return "LineBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return LineBorder.class;
	}

	@Override
	public Border getBorder2() {
		// For example, color black, thickness 2 and rounded selected give new LineBorder(black, 2,
		// true). The thickness is at least 1 because of the spinner model.
		return new LineBorder(
			lineColorButton.getColor(),
			thicknessSpinner.getIntValue(),
			roundedButton.isSelected());
	}

	@Override
	public void setEditedBorder(Border border) {
		// Any other border type makes the cast throw ClassCastException.
		LineBorder b = (LineBorder) border;
		lineColorButton.setColor(b.getLineColor());
		thicknessSpinner.setIntValue(b.getThickness());
		// The button group makes the two choices exclusive. getBorder2 reads only the rounded
		// button.
		if (b.getRoundedCorners())
			roundedButton.setSelected(true);
		else
			squareButton.setSelected(true);
	}


	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel colorLabel = new MnemonicLabel();
		lineColorButton = new ColorButton();
		MnemonicLabel thicknessLabel = new MnemonicLabel();
		// The thickness spinner model starts at 1, with minimum 1, no maximum and step 1.
		thicknessSpinner = new IntSpinner();
		JLabel pixelLabel = new JLabel();
		MnemonicLabel cornersLabel = new MnemonicLabel();
		squareButton = new RadioButton();
		roundedButton = new RadioButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[60:n,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]"));

		//---- colorLabel ----
		colorLabel.setTextWithMnemonic("&Color:");
		colorLabel.setLabelFor(lineColorButton);
		add(colorLabel, "cell 0 0");

		//---- lineColorButton ----
		lineColorButton.setEditable(false);
		add(lineColorButton, "cell 1 0 2 1");

		//---- thicknessLabel ----
		thicknessLabel.setTextWithMnemonic("&Thickness:");
		thicknessLabel.setLabelFor(thicknessSpinner);
		add(thicknessLabel, "cell 0 1");

		//---- thicknessSpinner ----
		thicknessSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
		add(thicknessSpinner, "cell 1 1");

		//---- pixelLabel ----
		pixelLabel.setText("pixel");
		add(pixelLabel, "cell 2 1");

		//---- cornersLabel ----
		cornersLabel.setTextWithMnemonic("C&orners:");
		cornersLabel.setLabelFor(squareButton);
		add(cornersLabel, "cell 0 2");

		//---- squareButton ----
		squareButton.setMnemonicText("&square");
		// Square is preselected here, but the constructor's setEditedBorder call then selects
		// square or rounded to match the default border.
		squareButton.setSelected(true);
		add(squareButton, "cell 1 2");

		//---- roundedButton ----
		roundedButton.setMnemonicText("&rounded");
		add(roundedButton, "cell 2 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		ButtonGroup group = new ButtonGroup();
		// Grouping keeps exactly one corner style selected.
		group.add(squareButton);
		group.add(roundedButton);
	}


	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ColorButton lineColorButton;
	private IntSpinner thicknessSpinner;
	private RadioButton squareButton;
	private RadioButton roundedButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	final DesignerContext context;
}
