/*
 * Edits an EmptyBorder through four integer spinners with a minimum of 0, one each for the top,
 * left, bottom and right insets. applyBorder copies an existing border's insets into the spinners,
 * and createBorder builds a new border from their current values. Every spinner change is passed
 * to the inherited onSpinnerChange.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editor for {@link EmptyBorder}.
 */
class EmptyBorderEditor
	extends BorderEditorBase
{
	private IntSpinner topSpinner;
	private IntSpinner leftSpinner;
	private IntSpinner bottomSpinner;
	private IntSpinner rightSpinner;

	EmptyBorderEditor() {
		// Must run first, because it assigns the four spinner fields that the listener
		// registrations below dereference.
		buildUi();

		topSpinner.addChangeListener( (ChangeListener) this::onSpinnerChange );
		leftSpinner.addChangeListener( (ChangeListener) this::onSpinnerChange );
		bottomSpinner.addChangeListener( (ChangeListener) this::onSpinnerChange );
		rightSpinner.addChangeListener( (ChangeListener) this::onSpinnerChange );
	}

	@Override
	public String toString() {
		return "EmptyBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return EmptyBorder.class;
	}

	@Override
	public Border createBorder() {
		// EmptyBorder takes its insets in the order top, left, bottom, right, matching the spinner
		// order. Swapping arguments would mirror the edited insets.
		return new EmptyBorder( topSpinner.getIntValue(), leftSpinner.getIntValue(),
			bottomSpinner.getIntValue(), rightSpinner.getIntValue() );
	}

	@Override
	public void applyBorder( Border border ) {
		// The cast is unchecked, so callers must pass a border of the class reported by
		// getBorderClass. Any other border throws ClassCastException.
		Insets insets = ((EmptyBorder)border).getBorderInsets();
		topSpinner.setIntValue( insets.top );
		leftSpinner.setIntValue( insets.left );
		bottomSpinner.setIntValue( insets.bottom );
		rightSpinner.setIntValue( insets.right );
	}

	private void buildUi() {

		//---- topLabel ----
		StyledLabel topLabel = new StyledLabel();

		//---- topSpinner ----
		topSpinner = new IntSpinner();

		//---- topUnitLabel ----
		JLabel topUnitLabel = new JLabel();

		//---- leftLabel ----
		StyledLabel leftLabel = new StyledLabel();

		//---- leftSpinner ----
		leftSpinner = new IntSpinner();

		//---- leftUnitLabel ----
		JLabel leftUnitLabel = new JLabel();

		//---- bottomLabel ----
		StyledLabel bottomLabel = new StyledLabel();

		//---- bottomSpinner ----
		bottomSpinner = new IntSpinner();

		//---- bottomUnitLabel ----
		JLabel bottomUnitLabel = new JLabel();

		//---- rightLabel ----
		StyledLabel rightLabel = new StyledLabel();

		//---- rightSpinner ----
		rightSpinner = new IntSpinner();

		//---- rightUnitLabel ----
		JLabel rightUnitLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			// columns
			"[100:n][60:n,fill][]",
			// rows
			"[center][center][center][center]"));

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		// Associates the label with its spinner, so the label's mnemonic targets the spinner
		// rather than the label.
		topLabel.setLabelFor(topSpinner);
		// The grid has three columns: labels at least 100 wide, spinners at least 60 wide and
		// filled, and the unit text. Its four rows are top, left, bottom and right.
		add(topLabel, "cell 0 0");

		//---- topSpinner ----
		topSpinner.setMinimum(0);
		// Each spinner is bounded below by 0 before it is added, so a negative inset cannot be
		// chosen.
		add(topSpinner, "cell 1 0");

		//---- topUnitLabel ----
		topUnitLabel.setText("pixel");
		add(topUnitLabel, "cell 2 0");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftSpinner);
		add(leftLabel, "cell 0 1");

		//---- leftSpinner ----
		leftSpinner.setMinimum(0);
		add(leftSpinner, "cell 1 1");

		//---- leftUnitLabel ----
		leftUnitLabel.setText("pixel");
		add(leftUnitLabel, "cell 2 1");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomSpinner);
		add(bottomLabel, "cell 0 2");

		//---- bottomSpinner ----
		bottomSpinner.setMinimum(0);
		add(bottomSpinner, "cell 1 2");

		//---- bottomUnitLabel ----
		bottomUnitLabel.setText("pixel");
		add(bottomUnitLabel, "cell 2 2");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightSpinner);
		add(rightLabel, "cell 0 3");

		//---- rightSpinner ----
		rightSpinner.setMinimum(0);
		add(rightSpinner, "cell 1 3");

		//---- rightUnitLabel ----
		rightUnitLabel.setText("pixel");
		// Last cell of the four-by-three grid. Every row repeats the same label, spinner and unit
		// pattern.
		add(rightUnitLabel, "cell 2 3");
	}
}
