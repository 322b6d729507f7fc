/*
 * Customizer panel that edits the four gaps around one named component of a group layout: each
 * side has a size combo, a unit label and a resizable checkbox. showComponent fills every row from
 * GapUtils.buildGapInfo and stores that side's choices on its combo. validateAndApply then checks
 * all enabled combos before writing any of them back through GapUtils.applyGapObject.
 * showComponent must run first, since validateAndApply uses the model and component name that it
 * stores.
 */
package com.garvodor;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The Empty Space Gaps customizer panel.
 *
 */
class GapsPanel
	extends JPanel {
	/**
	 * Private identity key under which each combo keeps the raw choices array of its side, so that
	 * validation and saving use the same choices that showComponent loaded, without another
	 * lookup.
	 */
	private static final Object CLIENT_KEY = new Object();

	/**
	 * Both set by showComponent and read again by validateAndApply to look the component up anew.
	 */
	private GapModel model;
	private String componentName;

	GapsPanel() {
		initComponents();
	}

	void showComponent(GapModel model, String componentName) {
		this.model = model;
		this.componentName = componentName;

		titleLabel.setText(componentName);

		LayoutContext lc = model.host.lookup(componentName);

		// The second argument is 1 for top and bottom and 0 for left and right; the third is 0 for
		// top and left and 1 for bottom and right. The trailing label and unit label are enabled
		// or disabled together with their row.
		updateField(lc, 1, 0, topField, topResizable, topLabel, topUnitLabel);
		updateField(lc, 0, 0, leftField, leftResizable, leftLabel, leftUnitLabel);
		updateField(lc, 1, 1, bottomField, bottomResizable, bottomLabel, bottomUnitLabel);
		updateField(lc, 0, 1, rightField, rightResizable, rightLabel, rightUnitLabel);
	}

	boolean validateAndApply() {
		// Stops at the first invalid side, so nothing is written unless all four sides pass.
		if(!validateField(topField) || !validateField(leftField) || !validateField(bottomField) || !validateField(rightField))
			return false;

		// Looked up again here rather than kept from showComponent.
		LayoutContext lc = model.host.lookup(componentName);

		saveField(lc, 1, 0, topField, topResizable);
		saveField(lc, 0, 0, leftField, leftResizable);
		saveField(lc, 1, 1, bottomField, bottomResizable);
		saveField(lc, 0, 1, rightField, rightResizable);

		return true;
	}

	private void updateField(LayoutContext lc, int position, int comp,
							 CalendarFieldCombo field, JCheckBox resizable,
							 JComponent... enable)
	{
		GapInfo gi = GapUtils.buildGapInfo(lc, position, comp, model.settings);
		// The combo gets an empty array when there are no choices, while the client property set
		// below keeps the null.
		field.setChoices((gi.choices != null) ? gi.choices : new Object[0]);
		field.setValue(Integer.valueOf(gi.gapValue));
		resizable.setSelected(gi.hasGap);

		// An unresolved gap disables the whole row, and validateField and saveField then skip it.
		field.setEnabled(gi.resolved);
		resizable.setEnabled(gi.resolved);
		for(JComponent c : enable)
			c.setEnabled(gi.resolved);

		field.putClientProperty(CLIENT_KEY, gi.choices);
	}

	private boolean validateField(CalendarFieldCombo field) {
		if(!field.isEnabled())
			return true;

		Object[] choices = (Object[]) field.getClientProperty(CLIENT_KEY);
		Status result = GapUtils.validateGapObject(field.getValue(), choices);
		if(result != null) {
			// Shows the Status message in a dialog titled with UiStrings.get(512) and moves focus
			// to the combo that failed.
			MessageDialog.showInfoMessage(this, UiStrings.get(512), result.getMessage());
			field.requestFocus();
			return false;
		}
		return true;
	}

	private void saveField(LayoutContext lc, int position, int comp,
						   CalendarFieldCombo field, JCheckBox resizable)
	{
		// Disabled rows keep their gap unchanged.
		if(!field.isEnabled())
			return;

		Object[] choices = (Object[]) field.getClientProperty(CLIENT_KEY);
		// Writes the typed value, the checkbox state and the stored choices for this side.
		GapUtils.applyGapObject(model.host, lc, position, comp, field.getValue(),
			resizable.isSelected(), choices);
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel label8 = new JLabel();
		titleLabel = new JLabel();
		topLabel = new MnemonicLabel();
		topField = new CalendarFieldCombo();
		topUnitLabel = new JLabel();
		topResizable = new CheckBox();
		leftLabel = new MnemonicLabel();
		leftField = new CalendarFieldCombo();
		leftUnitLabel = new JLabel();
		leftResizable = new CheckBox();
		bottomLabel = new MnemonicLabel();
		bottomField = new CalendarFieldCombo();
		bottomUnitLabel = new JLabel();
		bottomResizable = new CheckBox();
		rightLabel = new MnemonicLabel();
		rightField = new CalendarFieldCombo();
		rightUnitLabel = new JLabel();
		rightResizable = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[50:n][75:n,fill][]unrel[grow]",
			// rows
			"[center]unrel[center][center][center][center]"));

		//---- label8 ----
		label8.setText("Gaps around component:");
		// Both labels go into the same spanning cell of row 0, so the component name follows the
		// fixed text on one line.
		add(label8, "cell 0 0 4 1");

		//---- titleLabel ----
		titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getStyle() | Font.BOLD));
		add(titleLabel, "cell 0 0 4 1");

		//---- topLabel ----
		topLabel.setTextWithMnemonic("&Top:");
		topLabel.setLabelFor(topField);
		add(topLabel, "cell 0 1");

		//---- topField ----
		topField.setEditable(true);
		add(topField, "cell 1 1");

		//---- topUnitLabel ----
		topUnitLabel.setText("pixel");
		add(topUnitLabel, "cell 2 1");

		//---- topResizable ----
		topResizable.setTextWithMnemonic("R&esizable");
		// Each Resizable checkbox puts the & before a different letter (e, s, i, z), so no two of
		// the four share one.
		add(topResizable, "cell 3 1");

		//---- leftLabel ----
		leftLabel.setTextWithMnemonic("&Left:");
		leftLabel.setLabelFor(leftField);
		add(leftLabel, "cell 0 2");

		//---- leftField ----
		leftField.setEditable(true);
		add(leftField, "cell 1 2");

		//---- leftUnitLabel ----
		leftUnitLabel.setText("pixel");
		add(leftUnitLabel, "cell 2 2");

		//---- leftResizable ----
		leftResizable.setTextWithMnemonic("Re&sizable");
		add(leftResizable, "cell 3 2");

		//---- bottomLabel ----
		bottomLabel.setTextWithMnemonic("&Bottom:");
		bottomLabel.setLabelFor(bottomField);
		add(bottomLabel, "cell 0 3");

		//---- bottomField ----
		bottomField.setEditable(true);
		add(bottomField, "cell 1 3");

		//---- bottomUnitLabel ----
		bottomUnitLabel.setText("pixel");
		add(bottomUnitLabel, "cell 2 3");

		//---- bottomResizable ----
		bottomResizable.setTextWithMnemonic("Res&izable");
		add(bottomResizable, "cell 3 3");

		//---- rightLabel ----
		rightLabel.setTextWithMnemonic("&Right:");
		rightLabel.setLabelFor(rightField);
		add(rightLabel, "cell 0 4");

		//---- rightField ----
		rightField.setEditable(true);
		add(rightField, "cell 1 4");

		//---- rightUnitLabel ----
		rightUnitLabel.setText("pixel");
		add(rightUnitLabel, "cell 2 4");

		//---- rightResizable ----
		rightResizable.setTextWithMnemonic("Resi&zable");
		add(rightResizable, "cell 3 4");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel titleLabel;
	/**
	 * Each side follows one pattern of label, size combo, unit label and resizable checkbox, all
	 * placed in the row for that side.
	 */
	private MnemonicLabel topLabel;
	private CalendarFieldCombo topField;
	private JLabel topUnitLabel;
	private CheckBox topResizable;
	private MnemonicLabel leftLabel;
	private CalendarFieldCombo leftField;
	private JLabel leftUnitLabel;
	private CheckBox leftResizable;
	private MnemonicLabel bottomLabel;
	private CalendarFieldCombo bottomField;
	private JLabel bottomUnitLabel;
	private CheckBox bottomResizable;
	private MnemonicLabel rightLabel;
	private CalendarFieldCombo rightField;
	private JLabel rightUnitLabel;
	private CheckBox rightResizable;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
