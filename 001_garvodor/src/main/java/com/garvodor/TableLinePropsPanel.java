/*
 * Edits the default alignment and size of one table layout column or row, held as a TableSpec
 * wrapped in a TaggedValue. The first key stands for a column and the second for a row. The
 * setters relabel the left and right buttons and then load the spec into the radio groups, while
 * the getters read the groups back through buildSpec. Size is packed into one double: negative
 * codes for preferred, minimum and grow, whole values for pixels and fractions below 1 for
 * percentages.
 */
package com.garvodor;

import com.garvodor.runtime.TableSpec;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class TableLinePropsPanel
	extends NavigatorPanel
	implements LocalizedEditor
{
	/**
	 * Row-mode labels. The ampersand marks the mnemonic letter for setTextWithMnemonic.
	 */
	private static final String TOP_MNEMONIC = "&top";
	private static final String BOTTOM_MNEMONIC = "&bottom";

	/**
	 * Column-mode labels are captured at construction because row mode overwrites the button text.
	 */
	private final String leftLabelText;
	private final String rightLabelText;

	public TableLinePropsPanel() {
		// The buttons are already set at this point, so initComponents must have run before this
		// constructor body.
		leftLabelText = leftButton.getTextWithMnemonic();
		rightLabelText = rightButton.getTextWithMnemonic();

		// All nine radio buttons report to onAction.
		leftButton  .addActionListener(this::onAction);
		centerButton.addActionListener(this::onAction);
		rightButton .addActionListener(this::onAction);
		fillButton  .addActionListener(this::onAction);

		preferredButton.addActionListener(this::onAction);
		minimumButton.addActionListener(this::onAction);
		growButton.addActionListener(this::onAction);
		pixelButton.addActionListener(this::onAction);
		percentageButton.addActionListener(this::onAction);
	}

	@Override
	protected void onShown() {
		StandardDialog.requestFocusLater(preferredButton);
	}

	@Override
	public TaggedValue getFirstKey() {
		return buildSpec(true);
	}

	@Override
	public void setFirstKey(TaggedValue spec) {
		updateLabels(true, true);
		applySpec(spec);
	}

	@Override
	public TaggedValue getSecondKey() {
		return buildSpec(false);
	}

	@Override
	public void setSecondKey(TaggedValue spec) {
		updateLabels(false, true);
		applySpec(spec);
	}

	/**
	 * isColumn decides how left, center and right map: horizontal constants for a column, and TOP,
	 * CENTER and BOTTOM for a row. When no other button is chosen, fill is encoded as 5, a value
	 * none of these SwingConstants uses, so applySpec sends it to its default branch.
	 */
	private TaggedValue buildSpec(boolean isColumn) {
		int alignment;
		if (isColumn) {
			if (leftButton.isSelected())
				alignment = SwingConstants.LEFT;
			else if (centerButton.isSelected())
				alignment = SwingConstants.CENTER;
			else if (rightButton.isSelected())
				alignment = SwingConstants.RIGHT;
			else
				alignment = 5; // fill
		} else {
			if (leftButton.isSelected())
				alignment = SwingConstants.TOP;
			else if (centerButton.isSelected())
				alignment = SwingConstants.CENTER;
			else if (rightButton.isSelected())
				alignment = SwingConstants.BOTTOM;
			else
				alignment = 5; // fill
		}

		// -2 = preferred, -3 = minimum, -1 = grow
		double size;
		// Exactly one size button is selected because they share sizeGroup, so the final else
		// means percentage.
		if (preferredButton.isSelected())
			size = -2.0;
		else if (minimumButton.isSelected())
			size = -3.0;
		else if (growButton.isSelected())
			size = -1.0;
		else if (pixelButton.isSelected())
			size = pixelField.getIntValue();
		else {
			int v = percentageField.getIntValue();
			// A percent becomes a fraction, so 25 gives 0.25. 100 is stored as 0.9999 so that it
			// stays below 1 and applySpec does not read it back as a size of 1 pixel.
			size = (v != 100) ? ((double)v / 100.0) : 0.9999;
		}

		return new TaggedValue(new TableSpec(alignment, size));
	}

	private void applySpec(TaggedValue spec) {
		// Throws ClassCastException unless the tagged value holds a TableSpec.
		TableSpec tableSpec = (TableSpec) spec.getValue();

		// alignment
		switch (tableSpec.getDefaultAlignment()) {
			// Vertical and horizontal constants share buttons, so one switch serves both column
			// and row specs.
			case SwingConstants.TOP:
			case SwingConstants.LEFT:
				leftButton.setSelected(true);
				break;

			case SwingConstants.CENTER:
				centerButton.setSelected(true);
				break;

			case SwingConstants.BOTTOM:
			case SwingConstants.RIGHT:
				rightButton.setSelected(true);
				break;

			default:
				fillButton.setSelected(true);
				break;
		}

		// size
		double size = tableSpec.getSize();
		// Reverses buildSpec: the negative codes come first, then 0 or whole sizes as pixels, then
		// fractions as percentages. For example, 0.25 turns back into 25 through the cast of 25.0.
		if (size == -2.0)
			preferredButton.setSelected(true);
		else if (size == -3.0)
			minimumButton.setSelected(true);
		else if (size == -1.0)
			growButton.setSelected(true);
		else if (size == 0 || size >= 1) {
			pixelButton.setSelected(true);
			pixelField.setIntValue((int) size);
		} else {
			// 0.9999 is the value written for 100 percent, so it maps back exactly.
			int percentValue = (size == 0.9999) ? 100 : (int)(size * 100);
			percentageButton.setSelected(true);
			percentageField.setIntValue(percentValue);
		}

		// Refreshes spinner enabling, because setSelected on the buttons above fires no
		// ActionEvent and so never reaches onAction.
		updateEnabled();
	}

	@Override
	public boolean isPairValid(TaggedValue spec1, TaggedValue spec2) {
		TableSpec tableSpec1 = (TableSpec)spec1.getValue();
		TableSpec tableSpec2 = (TableSpec)spec2.getValue();
		// Alignment and size must both match exactly, compared as ints and as doubles.
		return (tableSpec1.getDefaultAlignment() == tableSpec2.getDefaultAlignment() &&
				tableSpec1.getSize() == tableSpec2.getSize());
	}

	@Override
	protected void updateLabels(boolean indexMode, boolean fireEvent) {
		super.updateLabels(indexMode, fireEvent);
		// indexMode true means column labels and false means row labels, matching the flags passed
		// from setFirstKey and setSecondKey.
		leftButton.setTextWithMnemonic(indexMode ? leftLabelText : TOP_MNEMONIC);
		rightButton.setTextWithMnemonic(indexMode ? rightLabelText : BOTTOM_MNEMONIC);
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();
		// Each spinner is enabled only while its own radio button is selected.
		pixelField.setEnabled(pixelButton.isSelected());
		percentageField.setEnabled(percentageButton.isSelected());
	}

	@Override
	public String getHelpTopic() {
		return "layouts.tablelayout.line_props";
	}

	// <editor-fold defaultstate="collapsed" desc="JFormDesigner generated code">
	// @formatter:off
	//GEN-BEGIN:initComponents  @formatter:off

	@Override
	protected void initComponents() {
		JLabel columnLabel = new JLabel();
		JLabel rowLabel = new JLabel();
		HintTextField indexField = new HintTextField();
		ChooseButton previousButton = new ChooseButton();
		ChooseButton nextButton = new ChooseButton();
		TitleLabel defaultAlignmentLabel = new TitleLabel();
		leftButton = new RadioButton();
		centerButton = new RadioButton();
		rightButton = new RadioButton();
		fillButton = new RadioButton();
		TitleLabel sizeLabel = new TitleLabel();
		preferredButton = new RadioButton();
		minimumButton = new RadioButton();
		growButton = new RadioButton();
		pixelButton = new RadioButton();
		pixelField = new IntSpinner();
		JLabel pixelLabel = new JLabel();
		percentageButton = new RadioButton();
		percentageField = new IntSpinner();
		JLabel percentLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0,hidemode 3",
			"[indent!,fill]0[60:n][60,fill][grow]",
			"[center]para[center][center]para[center][center][center][center][center][center]"));

		//---- columnLabel ----
		columnLabel.setText("Column:");
		// Both labels share cell 0 0. The hidemode 3 layout constraint makes an invisible
		// component take no space, so only the visible label occupies the cell.
		add(columnLabel, "cell 0 0 2 1");

		//---- rowLabel ----
		rowLabel.setText("Row:");
		add(rowLabel, "cell 0 0 2 1");

		//---- indexField ----
		indexField.setEditable(false);
		add(indexField, "cell 2 0");

		//---- previousButton ----
		previousButton.setToolTipText("Previous {0} ({1})");
		previousButton.setSquare(true);
		previousButton.setFocusable(false);
		add(previousButton, "cell 3 0,gapx 0 0");

		//---- nextButton ----
		nextButton.setToolTipText("Next {0} ({1})");
		nextButton.setSquare(true);
		nextButton.setFocusable(false);
		add(nextButton, "cell 3 0,gapx 0 0");

		//---- defaultAlignmentLabel ----
		defaultAlignmentLabel.setText("Default alignment");
		add(defaultAlignmentLabel, "cell 0 1 4 1");

		//---- leftButton ----
		leftButton.setTextWithMnemonic("&left");
		add(leftButton, "cell 1 2 3 1");

		//---- centerButton ----
		centerButton.setTextWithMnemonic("&center");
		add(centerButton, "cell 1 2 3 1");

		//---- rightButton ----
		rightButton.setTextWithMnemonic("&right");
		add(rightButton, "cell 1 2 3 1");

		//---- fillButton ----
		fillButton.setTextWithMnemonic("&fill");
		// Fill starts selected, so buildSpec yields fill until a spec is applied.
		fillButton.setSelected(true);
		add(fillButton, "cell 1 2 3 1");

		//---- sizeLabel ----
		sizeLabel.setText("Size");
		add(sizeLabel, "cell 0 3 4 1");

		//---- preferredButton ----
		preferredButton.setTextWithMnemonic("&preferred");
		add(preferredButton, "cell 1 4");

		//---- minimumButton ----
		minimumButton.setTextWithMnemonic("&minimum");
		add(minimumButton, "cell 1 5");

		//---- growButton ----
		growButton.setTextWithMnemonic("&grow");
		add(growButton, "cell 1 6");

		//---- pixelButton ----
		pixelButton.setTextWithMnemonic("pi&xel");
		add(pixelButton, "cell 1 7");

		//---- pixelField ----
		pixelField.setMinimum(0);
		// Pixel sizes start at 0, and no maximum is set here.
		add(pixelField, "cell 2 7");

		//---- pixelLabel ----
		pixelLabel.setText("pixel");
		add(pixelLabel, "cell 3 7");

		//---- percentageButton ----
		percentageButton.setTextWithMnemonic("perc&entage");
		add(percentageButton, "cell 1 8");

		//---- percentageField ----
		percentageField.setMinimum(0);
		// Percentages stay within 0 to 100 and step by tens.
		percentageField.setMaximum(100);
		percentageField.setStepSize(10);
		add(percentageField, "cell 2 8");

		//---- percentLabel ----
		percentLabel.setText("%");
		add(percentLabel, "cell 3 8");

		//---- columnGroup ----
		ButtonGroup columnGroup = new ButtonGroup();
		// Button groups keep exactly one alignment choice and one size choice, which the if-else
		// chains in buildSpec rely on.
		columnGroup.add(leftButton);
		columnGroup.add(centerButton);
		columnGroup.add(rightButton);
		columnGroup.add(fillButton);

		//---- sizeGroup ----
		ButtonGroup sizeGroup = new ButtonGroup();
		sizeGroup.add(preferredButton);
		sizeGroup.add(minimumButton);
		sizeGroup.add(growButton);
		sizeGroup.add(pixelButton);
		sizeGroup.add(percentageButton);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents  @formatter:on

		// set member variables here
		firstLabel = columnLabel;
		// Publishes the locally built header components through inherited fields; the alignment
		// and size controls are already fields.
		secondLabel = rowLabel;
		this.indexField = indexField;
		this.previousButton = previousButton;
		this.nextButton = nextButton;
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private RadioButton leftButton;
	private RadioButton centerButton;
	private RadioButton rightButton;
	private RadioButton fillButton;
	private RadioButton preferredButton;
	private RadioButton minimumButton;
	private RadioButton growButton;
	private RadioButton pixelButton;
	private IntSpinner pixelField;
	private RadioButton percentageButton;
	private IntSpinner percentageField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	// @formatter:on
	// </editor-fold>
}
