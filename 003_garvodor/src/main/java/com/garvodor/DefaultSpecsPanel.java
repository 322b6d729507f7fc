/*
 * Lets the user edit the default GridBagLayout column and row specs for a project context, using
 * two spec editors laid out in a MigLayout grid. applyModel loads a GridBagPreferences object into
 * gridSettings, and every later step reads that object. updateState copies its specs into the
 * editors, hasUnlinkedChanges compares the editors against it, and saveUnlinkedSettings writes the
 * editor specs back and flushes. loadUnlinkedSettings shows the built-in defaults instead, and
 * setOverridesEnabled turns the labels and editors on or off together.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Project settings panel for the default properties of new GridBagLayout
 * columns and rows.
 */
@SuppressWarnings("serial")
public class DefaultSpecsPanel
    extends ProjectSettingsPanel
{
    /**
     * Assigned only by applyModel, so applyModel must run before updateState, hasUnlinkedChanges
     * or saveUnlinkedSettings; until then it is null and those methods would throw a
     * NullPointerException.
     */
    private GridBagPreferences gridSettings;

    private MnemonicLabel columnLabel;
    private GridBagSpecEditor columnProps;

    private MnemonicLabel rowLabel;
    private GridBagSpecEditor rowProps;

    public DefaultSpecsPanel() {
        initComponents();
    }

    /** ProjectSettingsPanel implementation */
    @Override
    protected void applyModel(ProjectContext context) {
        gridSettings = GridBagPreferences.load(context);
    }

    @Override
    protected boolean isModelEnabled(ProjectContext context) {
        return GridBagPreferences.isSettingsEnabled(context);
    }

    @Override
    protected void setModelEnabled(ProjectContext context, boolean value) {
        GridBagPreferences.setSettingsEnabled(value, context);
    }

    @Override
    protected boolean hasUnlinkedChanges() {
		// Specs are compared by their toString text rather than by equals, so two specs that print
		// the same count as unchanged. A difference in either the column editor or the row editor
		// is enough to report a change.
		return
			!columnProps.getSpec().toString().equals(
				gridSettings.getDefaultColumnSpec().toString()
			)
		||
			!rowProps.getSpec().toString().equals(
				gridSettings.getDefaultRowSpec().toString()
			)
		;
    }

    @Override
    protected void loadUnlinkedSettings() {
        // Shows the constant defaults rather than the stored settings, which are the same values
        // GridBagPreferences falls back to when no key is stored.
        columnProps.showSpec(GridBagPreferences.DEFAULT_COLUMN_SPEC);
        rowProps.showSpec(GridBagPreferences.DEFAULT_ROW_SPEC);
    }

    @Override
    protected void updateState() {
        columnProps.showSpec(gridSettings.getDefaultColumnSpec());
        rowProps.showSpec(gridSettings.getDefaultRowSpec());
    }

    @Override
    protected void saveUnlinkedSettings() {
        // Both specs are set before the single flushSettings call, so one flush persists both the
        // column change and the row change.
        gridSettings.setDefaultColumnSpec(columnProps.getSpec());
        gridSettings.setDefaultRowSpec(rowProps.getSpec());
        gridSettings.flushSettings();
    }

    @Override
    protected void setOverridesEnabled(boolean enabled) {
        LookAndFeelUtils.setAllEnabled(
            enabled,
            new Component[] {
                columnLabel,
                columnProps,
                rowLabel,
                rowProps
            }
        );
    }

    private void initComponents() {
        SectionHeader defaultsLabel = new SectionHeader();
        columnLabel = new MnemonicLabel();
        columnProps = new GridBagSpecEditor();
        rowLabel = new MnemonicLabel();
        rowProps = new GridBagSpecEditor();

        setSettingsVisible(false);
        Container contentPane = getContentPane();
        // Three columns: a fixed indent, a label column and a growing editor column. The header
        // spans all three through "cell 0 0 3 1", while the labels sit in column 1 and the editors
        // in column 2.
        contentPane.setLayout(
            new MigLayout(
                "insets 0",
                "[indent!,fill]0[fill][grow,fill]",
                "[center][center][center]"
            )
        );

        // init defaultsLabel
        defaultsLabel.setTitle("Default properties for new columns/rows");
        contentPane.add(defaultsLabel, "cell 0 0 3 1");

        // init columnLabel
        columnLabel.setText("Column:");
        contentPane.add(columnLabel, "cell 1 1");

        // init columnProps
        columnProps.setTitle("Default Column Properties");
        columnProps.setEnabled(true);
        contentPane.add(columnProps, "cell 2 1");

        // init rowLabel
        rowLabel.setText("Row:");
        contentPane.add(rowLabel, "cell 1 2");

        // init rowProps
        rowProps.setTitle("Default Row Properties");
        rowProps.setVertical(true);
        contentPane.add(rowProps, "cell 2 2");
    }
}
