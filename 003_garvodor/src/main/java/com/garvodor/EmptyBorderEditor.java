/*
 * Edits a Swing EmptyBorder through four spinners, one per inset. setEditedBorder loads an
 * existing border's insets into the spinners, and each spinner change goes to the inherited
 * onSizeChanged handler. getBorder2 builds a fresh EmptyBorder from the current values each time
 * it is called.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

class EmptyBorderEditor
	extends BorderEditorBase
{
	/**
	 * initComponents must run before the listeners are added, because it creates the spinners they
	 * are attached to.
	 */
	EmptyBorderEditor(DesignerContext context) {
		super();
		this.context = context;
		initComponents();

		topSpinner.addChangeListener(this::onSizeChanged);
		leftSpinner.addChangeListener(this::onSizeChanged);
		bottomSpinner.addChangeListener(this::onSizeChanged);
		rightSpinner.addChangeListener(this::onSizeChanged);
	}

	@Override
	public String toString() {
		return "EmptyBorder";
	}

	/**
	 * BorderPropertyPanel compares this with == against the edited border's class, so only an
	 * exact EmptyBorder selects this editor and subclasses such as MatteBorder do not.
	 */
	@Override
	public Class<? extends Border> getBorderClass() {
		return EmptyBorder.class;
	}

	@Override
	public Border getBorder2() {
		// The argument order top, left, bottom, right matches both the EmptyBorder constructor and
		// the spinner rows. For example, spinners 4, 8, 4, 8 give 4 pixels above and below and 8
		// at each side.
		return new EmptyBorder(
			topSpinner.getIntValue(),
			leftSpinner.getIntValue(),
			bottomSpinner.getIntValue(),
			rightSpinner.getIntValue());
	}

	@Override
	public void setEditedBorder(Border border) {
		// The border must be an EmptyBorder, or the cast throws ClassCastException.
		// getBorderInsets yields the four widths the border was built with, and they are copied
		// one to one into the spinners.
		Insets ins = ((EmptyBorder)border).getBorderInsets();
		topSpinner.setIntValue(ins.top);
		leftSpinner.setIntValue(ins.left);
		bottomSpinner.setIntValue(ins.bottom);
		rightSpinner.setIntValue(ins.right);
	}


	/**
	 * Lays out four rows, one per side, in constructor argument order, each with a label, a
	 * spinner and a "pixel" unit label.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel topLabel = new MnemonicLabel();
		// Every spinner model below starts at 0, with minimum 0, no maximum and step 1, so
		// negative insets cannot be entered.
		topSpinner = new IntSpinner();
		JLabel topUnitLabel = new JLabel();
		MnemonicLabel leftLabel = new MnemonicLabel();
		leftSpinner = new IntSpinner();
		JLabel leftUnitLabel = new JLabel();
		MnemonicLabel bottomLabel = new MnemonicLabel();
		bottomSpinner = new IntSpinner();
		JLabel bottomUnitLabel = new JLabel();
		MnemonicLabel rightLabel = new MnemonicLabel();
		rightSpinner = new IntSpinner();
		JLabel rightUnitLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n]" +
			"[60:n,fill]" +
			"[]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		topLabel.setLabelFor(topSpinner);
		add(topLabel, "cell 0 0");

		//---- topSpinner ----
		topSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(topSpinner, "cell 1 0");

		//---- topUnitLabel ----
		topUnitLabel.setText("pixel");
		add(topUnitLabel, "cell 2 0");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftSpinner);
		add(leftLabel, "cell 0 1");

		//---- leftSpinner ----
		leftSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(leftSpinner, "cell 1 1");

		//---- leftUnitLabel ----
		leftUnitLabel.setText("pixel");
		add(leftUnitLabel, "cell 2 1");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomSpinner);
		add(bottomLabel, "cell 0 2");

		//---- bottomSpinner ----
		bottomSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(bottomSpinner, "cell 1 2");

		//---- bottomUnitLabel ----
		bottomUnitLabel.setText("pixel");
		add(bottomUnitLabel, "cell 2 2");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightSpinner);
		add(rightLabel, "cell 0 3");

		//---- rightSpinner ----
		rightSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(rightSpinner, "cell 1 3");

		//---- rightUnitLabel ----
		rightUnitLabel.setText("pixel");
		add(rightUnitLabel, "cell 2 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}


	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner topSpinner;
	private IntSpinner leftSpinner;
	private IntSpinner bottomSpinner;
	private IntSpinner rightSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	final DesignerContext context;
}
