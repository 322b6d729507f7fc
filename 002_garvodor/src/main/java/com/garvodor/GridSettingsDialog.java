/*
 * Edits the grid snapping settings of a data source with a snap checkbox and X/Y step spinners.
 * loadSettings fetches the GridSettings, loadComponents copies them into the controls,
 * saveComponents writes them back and flushes, and isModified compares the two. The step controls
 * are enabled only while the panel is enabled and snapping is checked.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Point;

import net.miginfocom.swing.MigLayout;

/**
 * Properties dialog for {@link GridSettings}.
 */
public class GridSettingsDialog
	extends AbstractEditorPanel
{
	private GridSettings settings;

	public GridSettingsDialog() {
		initComponents();

		// Toggling snap enables or disables the step controls right away, before anything is
		// saved.
		snapCheckBox.addActionListener( e -> updateEnabledState() );
	}

	@Override
	protected void loadSettings( DataSource source ) {
		settings = GridSettings.getInstance( source );
	}

	@Override
	protected boolean hasSettings( DataSource source ) {
		return GridSettings.isSettingsEnabled( source );
	}

	@Override
	protected void setSettingsEnabled( DataSource source , boolean enabled ) {
		GridSettings.setSettingsEnabled( enabled , source );
	}

	@Override
	protected boolean isModified() {
		// Reads the loaded settings, so loadSettings must have run first; settings stays null
		// until then.
		return snapCheckBox.isSelected() != settings.isSnapToGrid()
			|| xStepSpinner.getIntValue() != settings.getGridStep().x
			|| yStepSpinner.getIntValue() != settings.getGridStep().y;
	}

	@Override
	protected void resetToDefaults() {
		// Defaults are snapping on with a 5 x 5 step, inside the spinners' 1..50 range.
		snapCheckBox.setSelected( true );
		xStepSpinner.setIntValue( 5 );
		yStepSpinner.setIntValue( 5 );
		updateEnabledState();
	}

	@Override
	protected void loadComponents() {
		snapCheckBox.setSelected( settings.isSnapToGrid() );
		Point gridStep = settings.getGridStep();
		xStepSpinner.setIntValue( gridStep.x );
		yStepSpinner.setIntValue( gridStep.y );
		updateEnabledState();
	}

	@Override
	protected void saveComponents() {
		settings.setSnapToGrid( snapCheckBox.isSelected() );
		// Both steps go into one new Point, and flush is called only after both setters.
		settings.setGridStep( new Point( xStepSpinner.getIntValue(), yStepSpinner.getIntValue() ) );
		settings.flush();
	}

	@Override
	protected void setComponentsEnabled( boolean enabled ) {
		snapCheckBox.setEnabled( enabled );
		// The step controls also depend on the checkbox, so their state is recomputed rather than
		// set straight from enabled.
		updateEnabledState();
	}

	private void updateEnabledState() {
		// Example: panel enabled but snap unchecked gives false, greying out both labels and
		// spinners.
		boolean snapEnabled = isSettingsEnabled() && snapCheckBox.isSelected();

		xStepLabel.setEnabled( snapEnabled );
		xStepSpinner.setEnabled( snapEnabled );
		yStepLabel.setEnabled( snapEnabled );
		yStepSpinner.setEnabled( snapEnabled );
	}

	private void initComponents() {
		snapCheckBox = new MnemonicCheckBox();
		xStepLabel = new StyledLabel();
		xStepSpinner = new IntSpinner();
		yStepLabel = new StyledLabel();
		yStepSpinner = new IntSpinner();
		WrappingLabel hintLabel = new WrappingLabel();

		Container contentPane = getContentPane();
		// Column 0 is a fixed indent with no gap after it, which indents the labels under the
		// checkbox; labels get at least 60 px, spinners 50 px, and the last column takes extra
		// width.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			"[indent!,fill]0" +
			"[60:n]" +
			"[50:n,fill]" +
			"[grow]",
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		//---- snapCheckBox ----
		snapCheckBox.setTextWithMnemonic("&Snap to grid");
		// Spans columns 0-2, so it starts left of the indented labels.
		contentPane.add(snapCheckBox, "cell 0 0 3 1,alignx left,growx 0");

		//---- xStepLabel ----
		xStepLabel.setTextWithMnemonic("Grid &X step:");
		xStepLabel.setLabelFor(xStepSpinner);
		contentPane.add(xStepLabel, "cell 1 1");

		//---- xStepSpinner ----
		xStepSpinner.setMinimum(1);
		xStepSpinner.setMaximum(50);
		xStepSpinner.setIntValue(1);
		contentPane.add(xStepSpinner, "cell 2 1");

		//---- yStepLabel ----
		yStepLabel.setTextWithMnemonic("Grid &Y step:");
		yStepLabel.setLabelFor(yStepSpinner);
		contentPane.add(yStepLabel, "cell 1 2");

		//---- yStepSpinner ----
		yStepSpinner.setMinimum(1);
		yStepSpinner.setMaximum(50);
		yStepSpinner.setIntValue(1);
		contentPane.add(yStepSpinner, "cell 2 2");

		//---- hintLabel ----
		hintLabel.setText("Hint: Hold down the Shift key in the Design view to temporary disable grid snapping.");
		// Spans three columns from column 1 and wraps at a preferred width of 200.
		contentPane.add(hintLabel, "cell 1 3 3 1,growx,width 200");
	}

	private MnemonicCheckBox snapCheckBox;
	private StyledLabel xStepLabel;
	private IntSpinner xStepSpinner;
	private StyledLabel yStepLabel;
	private IntSpinner yStepSpinner;
}
