/*
 * Edits the horizontal and vertical gaps of a card layout. Two non-negative spinners hold the
 * gaps, and an "equal gaps" check box links them. While the box is checked, the vertical spinner
 * is disabled and copies the horizontal value. This happens both when the box is toggled and when
 * the horizontal spinner changes. applyLayoutProperties then writes both spinner values into the
 * layout manager as "hgap" and "vgap".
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
 * UI for manipulating the CardLayout Options
 */
class CardLayoutOptionsPanel extends JPanel
	implements LayoutPropertySetter, ActionListener, ChangeListener
{
	final LayoutOwner owner;

	CardLayoutOptionsPanel(LayoutOwner owner)
	{
		super();
		this.owner = owner;

		// buildUI creates the spinners and the check box, so it must run before the listeners are
		// attached below, or those fields would still be null.
		buildUI();

		horizontalGapSpinner.addChangeListener(this);
		equalGapsCheckBox.addActionListener(this);
		// Passing null applies the starting check-box state. Since the box starts selected, the
		// vertical spinner starts disabled and takes the horizontal value, 0.
		actionPerformed(null);
	}

	@Override
	public void applyLayoutProperties(FormLayoutManager properties, boolean inPreview)
	{
		int hgap = horizontalGapSpinner.getIntValue();
		// When gaps are equal, this spinner already mirrors the horizontal one, so reading it
		// gives the same value as hgap.
		int vgap = verticalGapSpinner.getIntValue();
		properties.setPropertyInt("hgap", hgap, 0);
		properties.setPropertyInt("vgap", vgap, 0);
	}

	/** Enable / Disable Vertical Gap spinner */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		boolean equal = equalGapsCheckBox.isSelected();
		// Checked disables manual vertical editing; unchecked re-enables it and keeps whatever
		// value was last mirrored.
		verticalGapSpinner.setEnabled(!equal);
		if (equal)
		{
			verticalGapSpinner.setValue( horizontalGapSpinner.getValue() );
		}
	}

	/** Similar to {@link #actionPerformed}, but when the horizontal gap changes */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		boolean equal = equalGapsCheckBox.isSelected();
		if (equal)
		{
			// Only the horizontal spinner has this listener, so edits to the vertical spinner
			// never flow back.
			verticalGapSpinner.setValue( horizontalGapSpinner.getValue() );
		}
	}

	private NumberSpinner horizontalGapSpinner;
	private NumberSpinner verticalGapSpinner;
	private MnemonicCheckBox equalGapsCheckBox;

	private void buildUI()
	{

		TitleLabel jLabel5 = new TitleLabel();
		MnemonicLabel jLabel2 = new MnemonicLabel();
		horizontalGapSpinner = new NumberSpinner();
		JLabel jLabel4 = new JLabel();
		MnemonicLabel jLabel3 = new MnemonicLabel();
		verticalGapSpinner = new NumberSpinner();
		JLabel jLabel1 = new JLabel();
		equalGapsCheckBox = new MnemonicCheckBox();

		setLayout(new MigLayout(
			"insets 0",
			"[indent!,fill]0[100:n][50,fill][grow]",
			"[center][center][center][center]"));

			//---- jLabel5 ----
			jLabel5.setText("CardLayout options");
			add(jLabel5, "cell 0 0 4 1");

			//---- jLabel2 ----
			jLabel2.setTextWithMnemonic("&Horizontal gap:");
			jLabel2.setLabelFor(horizontalGapSpinner);
			add(jLabel2, "cell 1 1");

			//---- horizontalGapSpinner ----
			horizontalGapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
			add(horizontalGapSpinner, "cell 2 1");

			//---- jLabel4 ----
			jLabel4.setText("pixel");
			add(jLabel4, "cell 3 1");

			//---- jLabel3 ----
			jLabel3.setTextWithMnemonic("&Vertical gap:");
			jLabel3.setLabelFor(verticalGapSpinner);
			add(jLabel3, "cell 1 2");

			//---- verticalGapSpinner ----
			verticalGapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
			add(verticalGapSpinner, "cell 2 2");

			//---- jLabel1 ----
			jLabel1.setText("pixel");
			add(jLabel1, "cell 3 2");

			//---- equalGapsCheckBox ----
			equalGapsCheckBox.setTextWithMnemonic("&equal gaps");
			// Starts checked; the constructor's actionPerformed(null) call then links the two gaps
			// from the outset.
			equalGapsCheckBox.setSelected(true);
			add(equalGapsCheckBox, "cell 1 3,alignx left,growx 0");
	}
}
