/*
 * Edits the project's snap-to-grid flag and horizontal and vertical grid steps, backed by a
 * LayoutSettings object. applyModel loads that object, updateState copies its values into the
 * controls, hasUnlinkedChanges compares controls against it, and saveUnlinkedSettings writes the
 * controls back and flushes. loadUnlinkedSettings fills the controls with the LayoutSettings
 * defaults instead. The settings field is null until applyModel runs, so the state methods depend
 * on it having run first.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Point;

import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * Grid settings panel.
 */
public class GridSettingsPanel
	extends ProjectSettingsPanel
{
	// settings
	private LayoutSettings	settings;

	// components
	private CheckBox snapCheckBox;
	private MnemonicLabel gridXLabel;
	private IntSpinner gridXSpinner;
	private MnemonicLabel gridYLabel;
	private IntSpinner gridYSpinner;

	public GridSettingsPanel() {
		initComponents();
		// Toggling snapping by hand must enable or disable the step controls at once, not only
		// when state is reloaded.
		snapCheckBox.addActionListener(e -> updateEnabledState());
	}

	@Override
	protected void applyModel(ProjectContext context) {
		settings = LayoutSettings.load(context);
	}

	@Override
	protected boolean isModelEnabled(ProjectContext context) {
		return LayoutSettings.isSettingsEnabled(context);
	}

	@Override
	protected void setModelEnabled(ProjectContext context, boolean enabled) {
		LayoutSettings.setSettingsEnabled(enabled, context);
	}

	//---- state -------------------------------------------------------------

	@Override
	protected boolean hasUnlinkedChanges() {
		// Any one of the three values differing counts as a change, for example stored step 5x5
		// with the X spinner at 6.
		return  snapCheckBox.isSelected() != settings.isSnapToGrid() ||
				gridXSpinner.getIntValue() != settings.getGridStep().x ||
				gridYSpinner.getIntValue() != settings.getGridStep().y;
	}

	@Override
	protected void loadUnlinkedSettings() {
		snapCheckBox.setSelected(LayoutSettings.DEFAULT_SNAP_TO_GRID);
		// The default step of 5 lies inside the spinners' 1 to 50 range.
		gridXSpinner.setIntValue(LayoutSettings.DEFAULT_GRID_STEP);
		gridYSpinner.setIntValue(LayoutSettings.DEFAULT_GRID_STEP);
		updateEnabledState();
	}

	@Override
	protected void updateState() {
		snapCheckBox.setSelected(settings.isSnapToGrid());
		Point gridStep = settings.getGridStep();
		gridXSpinner.setIntValue(gridStep.x);
		gridYSpinner.setIntValue(gridStep.y);
		updateEnabledState();
	}

	@Override
	protected void saveUnlinkedSettings() {
		settings.setSnapToGrid(snapCheckBox.isSelected());
		// A new Point is passed, so the settings object never shares a Point with this panel.
		settings.setGridStep(new Point(gridXSpinner.getIntValue(), gridYSpinner.getIntValue()));
		settings.flushSettings();
	}

	@Override
	protected void setOverridesEnabled(boolean enabled) {
		// Only the checkbox is set directly; the step controls also depend on the checkbox, so
		// they are recomputed afterwards.
		snapCheckBox.setEnabled(enabled);
		updateEnabledState();
	}

	private void updateEnabledState() {
		// Steps are editable only when both linked and snapping; unchecking snap greys out the
		// spinners but keeps their values for saving.
		boolean enableGrid = isLinked() && snapCheckBox.isSelected();
		gridXLabel.setEnabled(enableGrid);
		gridXSpinner.setEnabled(enableGrid);
		gridYLabel.setEnabled(enableGrid);
		gridYSpinner.setEnabled(enableGrid);
	}

	//---- model -------------------------------------------------------------

	private void initComponents() {
		snapCheckBox = new CheckBox();
		gridXLabel = new MnemonicLabel();
		gridXSpinner = new IntSpinner();
		gridYLabel = new MnemonicLabel();
		gridYSpinner = new IntSpinner();
		WrappingLabel hint = new WrappingLabel();

		Container content = getContentPane();
		// Column 0 is a fixed indent with no gap after it, so labels in column 1 sit indented
		// under the checkbox, which spans columns 0 to 2.
		content.setLayout(new MigLayout("insets 0", "[indent!,fill]0[60:n][50:n,fill][grow]", "[center][center][center][center]")); //NON NLS

		//---- snapCheckBox ----
		snapCheckBox.setTextWithMnemonic("&Snap to grid");
		content.add(snapCheckBox, "cell 0 0 3 1,alignx left,growx 0"); //NON NLS

		//---- gridXLabel ----
		gridXLabel.setMnemonicText("Grid &X step:");
		gridXLabel.setLabelFor(gridXSpinner);
		content.add(gridXLabel, "cell 1 1"); //NON NLS

		//---- gridXSpinner ----
		gridXSpinner.setModel(new SpinnerNumberModel(1, 1, 50, 1));
		content.add(gridXSpinner, "cell 2 1"); //NON NLS

		//---- gridYLabel ----
		gridYLabel.setMnemonicText("Grid &Y step:");
		gridYLabel.setLabelFor(gridYSpinner);
		content.add(gridYLabel, "cell 1 2");

		//---- gridYSpinner ----
		gridYSpinner.setModel(new SpinnerNumberModel(1, 1, 50, 1));
		content.add(gridYSpinner, "cell 2 2");

		//---- hint ----
		hint.setText("Hint: Hold down the Shift key in the Design view to temporary disable grid snapping.");
		// Spanning columns 1 to 3 with a width of 200 lets the wrapping text use the growing last
		// column.
		content.add(hint, "cell 1 3 3 1,growx,width 200"); //NON NLS
	}
}
