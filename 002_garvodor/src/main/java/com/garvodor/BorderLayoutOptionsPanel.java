/*
 * Loads the BorderLayout horizontal and vertical gaps from preferences and lets the user edit
 * them. While "equal gaps" is checked, the vertical field mirrors the horizontal one. applyLayout
 * writes both values into a FormLayoutManager. The binder's remember and reset actions write those
 * values back to preferences or clear them. initComponents must run first in the constructor,
 * because every later step uses the fields it creates.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that displays and applies options of BorderLayout (horizontal, vertical gap)
 */
class BorderLayoutOptionsPanel
	extends JPanel
	implements FormLayoutListener, ActionListener, ChangeListener
{
	/**
	 * A missing key reads as 0, because putIntOrRemove deletes the key whenever the value equals
	 * 0.
	 */
	private static final String HGAP_KEY = "newform.borderlayout.hgap";
	private static final String VGAP_KEY = "newform.borderlayout.vgap";

	BorderLayoutOptionsPanel() {
		initComponents();

		// set values from preferences
		Preferences preferences = AppContext.getPreferences();

		// The stored values are loaded before the listeners are attached, so filling the fields
		// does not trigger stateChanged copies.
		setGaps(
			preferences.getInt(HGAP_KEY, 0),
			preferences.getInt(VGAP_KEY, 0));

		horizontalGapField.addChangeListener(this);
		equalGapsBox.addActionListener(this);

		// update disabled states
		actionPerformed(null);


		// add a listener to store values into preferences
		preferencesBinder.setRememberAction(() -> {
			// Each gap is stored only when it is non-zero. For example, a value of 6 is stored
			// under its key, while 0 removes the key so the next load falls back to 0.
			PreferencesUtils.putIntOrRemove(preferences, HGAP_KEY, horizontalGapField.getIntValue(), 0);
			PreferencesUtils.putIntOrRemove(preferences, VGAP_KEY, verticalGapField.getIntValue(), 0);
		});

		// add a listener to reset preferences to default values
		preferencesBinder.setResetAction(() -> {
			// Setting 0/0 also checks "equal gaps" and disables the vertical field. The keys are
			// then dropped so the stored state matches the defaults.
			setGaps(0, 0);
			preferences.remove(HGAP_KEY);
			preferences.remove(VGAP_KEY);
		});
	}

	/**
	 * The checkbox and the enabled state follow whether the two values match. For example, (4,4)
	 * checks the box and disables the vertical field, while (4,8) unchecks it and enables the
	 * field.
	 */
	private void setGaps(int hgap, int vgap) {
		horizontalGapField.setIntValue(hgap);
		verticalGapField.setIntValue(vgap);
		verticalGapField.setEnabled(hgap != vgap);
		equalGapsBox.setSelected(hgap == vgap);
	}

	//---- interface FormLayoutListener -------------------------------------

	@Override
	public void applyLayout(FormLayoutManager manager, boolean asDefault) {
		int hgap = horizontalGapField.getIntValue();
		int vgap = verticalGapField.getIntValue();

		// Both gaps are read from the fields at apply time; the asDefault flag is not consulted
		// here.
		manager.setPropertyInt("hgap", hgap, 0);
		manager.setPropertyInt("vgap", vgap, 0);
	}

	//---- interface ActionListener -----------------------------------------

	@Override
	public void actionPerformed(ActionEvent e) {
		// Called from the constructor with a null event and on each checkbox click. When the box
		// is checked, the horizontal value is copied into the vertical field. The cast requires
		// getNumber to return an Integer.
		boolean equalGaps = equalGapsBox.isSelected();
		verticalGapField.setEnabled(!equalGaps);
		if(equalGaps)
			verticalGapField.setValue((Integer) horizontalGapField.getNumber());
	}

	//---- interface ChangeListener ----------------------------------------

	@Override
	public void stateChanged(ChangeEvent e) {
		// Keeps the vertical value equal to the horizontal one after every horizontal change, but
		// only while the box is checked.
		if(equalGapsBox.isSelected())
			verticalGapField.setValue((Integer) horizontalGapField.getNumber());
	}

	//---- variables --------------------------------------------------------

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner horizontalGapField;
	private IntSpinner verticalGapField;
	private MnemonicCheckBox equalGapsBox;
	/**
	 * Holds the remember and reset actions installed in the constructor.
	 */
	private LayoutDefaultsButtons preferencesBinder;
	// JFormDesigner - End of variables declaration  //GEN-END:variables


	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		com.garvodor.TitleLabel titleLabel;
		com.garvodor.StyledLabel horizontalGapLabel;
		JLabel horizontalUnitLabel;
		com.garvodor.StyledLabel verticalGapLabel;
		JLabel verticalUnitLabel;

		horizontalGapField = new IntSpinner();
		verticalGapField = new IntSpinner();
		equalGapsBox = new MnemonicCheckBox();
		preferencesBinder = new LayoutDefaultsButtons();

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
			"[center]" +
			"[grow,fill]"));

		//---- titleLabel ----
		titleLabel = new com.garvodor.TitleLabel();
		titleLabel.setText("BorderLayout options");
		// The title spans columns 0 to 3. The other rows start at column 1, so column 0 acts as an
		// indent.
		add(titleLabel, "cell 0 0 4 1");

		//---- horizontalGapLabel ----
		horizontalGapLabel = new com.garvodor.StyledLabel();
		horizontalGapLabel.setTextWithMnemonic("&Horizontal gap:");
		horizontalGapLabel.setLabelFor(horizontalGapField);
		add(horizontalGapLabel, "cell 1 1");

		//---- horizontalGapField ----
		horizontalGapField.setMinimum(Integer.valueOf(0));
		add(horizontalGapField, "cell 2 1");

		//---- horizontalUnitLabel ----
		horizontalUnitLabel = new JLabel();
		horizontalUnitLabel.setText("pixel");
		add(horizontalUnitLabel, "cell 3 1");

		//---- verticalGapLabel ----
		verticalGapLabel = new com.garvodor.StyledLabel();
		verticalGapLabel.setTextWithMnemonic("&Vertical gap:");
		verticalGapLabel.setLabelFor(verticalGapField);
		add(verticalGapLabel, "cell 1 2");

		//---- verticalGapField ----
		verticalGapField.setMinimum(Integer.valueOf(0));
		add(verticalGapField, "cell 2 2");

		//---- verticalUnitLabel ----
		verticalUnitLabel = new JLabel();
		verticalUnitLabel.setText("pixel");
		add(verticalUnitLabel, "cell 3 2");

		//---- equalGapsBox ----
		equalGapsBox.setTextWithMnemonic("&equal gaps");
		// Checked by default, but the constructor's setGaps call replaces this with the result of
		// comparing the stored gaps.
		equalGapsBox.setSelected(true);
		add(equalGapsBox, "cell 1 3");
		// The binder spans columns 1 to 3 in the last row, which is the row that grows.
		add(preferencesBinder, "cell 1 4 3 1,growx");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
