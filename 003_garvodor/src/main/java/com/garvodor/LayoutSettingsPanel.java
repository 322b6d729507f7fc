/*
 * Project settings page for the MigLayout defaults held by LayoutSettings2: layout, column and row
 * constraint fields plus a custom unit table. applyModel loads the settings, updateState copies
 * them into the fields, and saveUnlinkedSettings writes the fields back and flushes. The column
 * and row fields validate through CustomUnitConverter, which reads this panel's unit table. Units
 * defined there are therefore accepted in constraints, and the fields revalidate whenever the
 * table changes. The unit table takes part in loading, saving and change detection only when
 * hasModel() is false.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;

import net.miginfocom.swing.MigLayout;

public class LayoutSettingsPanel extends ProjectSettingsPanel {
  // reserved identifiers for units (symbolic string sizes of MigLayout)
  static final String[] RESERVED_WORDS = {
    "r", "rel", "related",
    "u", "unrel", "unrelated",
    "p", "para", "paragraph",
    "i", "ind", "indent"
  };

  private LayoutSettings2 layoutSettings;

  public LayoutSettingsPanel() {

    // The registry is initialized before any field can validate through CustomUnitConverter, which
    // calls swapReady on it.
    UnitConverterRegistry.initialize();

    // Components must exist first: the validators and table listener below use columnField,
    // rowField and unitTable.
    loadModel();

    columnField.setValidator(new CustomUnitConverter(this, true));
    rowField.setValidator(new CustomUnitConverter(this, false));

    // custom units may be referenced in the constraints
    // --> revalidate constraints when the unit table changes
    unitTable.getList().getModel().addTableModelListener(e -> {
      columnField.validateText();
      rowField.validateText();
    });
  }

  @Override
  public void configure(String title, Object modelNode, Map<String, Object> settings) {
    super.configure(title, modelNode, settings);

    // Here the custom units header and table are hidden; the layout's hidemode 3 also removes
    // their space.
    customUnitsLabel.setVisible(false);
    unitTable.setVisible(false);
  }

  @Override
  protected void applyModel(ProjectContext context) {
    layoutSettings = LayoutSettings2.load(context);
  }

  @Override
  protected boolean isModelEnabled(ProjectContext context) {
    return LayoutSettings2.hasStoredValue(context);
  }

  @Override
  protected void setModelEnabled(ProjectContext context, boolean enabled) {
    LayoutSettings2.store(enabled, context);
  }

  @Override
  protected boolean hasUnlinkedChanges() {
    // Units count as changed only without a model, matching updateState and saveUnlinkedSettings,
    // which touch the table only then.
    return !layoutField.getText().equals(layoutSettings.getLayoutConstraints().toString()) ||
           !columnField.getText().equals(layoutSettings.getColumnConstraints().toString()) ||
           !rowField.getText().equals(layoutSettings.getRowConstraints().toString()) ||
           (!hasModel() && !unitsEqual(unitTable.getValues(), layoutSettings.getCustomUnits()));
  }

  /**
   * Compares in order by toString, so the same units in another order count as different.
   */
  private boolean unitsEqual(CustomUnitValue[] u1, CustomUnitValue[] u2) {
    if( u1.length != u2.length )
      return false;

    for( int i = 0; i < u1.length; i++ ) {
      if( !u1[i].toString().equals( u2[i].toString() ) )
        return false;
    }
    return true;
  }

  @Override
  protected void loadUnlinkedSettings() {
    // Custom units are left untouched; only the three constraint fields get defaults.
    layoutField.setText(LayoutSettings2.DEFAULT_LAYOUT);
    columnField.setText(LayoutSettings2.DEFAULT_COLUMN);
    rowField.setText(LayoutSettings2.DEFAULT_ROW);
  }

  @Override
  protected void updateState() {
    layoutField.setText(layoutSettings.getLayoutConstraints());
    columnField.setText(layoutSettings.getColumnConstraints());
    rowField.setText(layoutSettings.getRowConstraints());
    if (!hasModel()) {
      unitTable.setValues(layoutSettings.getCustomUnits());
    }
  }

  @Override
  protected void saveUnlinkedSettings() {
    layoutSettings.setLayoutConstraints(layoutField.getText());
    layoutSettings.setColumnConstraints(columnField.getText());
    layoutSettings.setRowConstraints(rowField.getText());
    if (!hasModel()) {
      layoutSettings.setCustomUnits((CustomUnitValue[]) unitTable.getValues());
    }
    layoutSettings.flushSettings();
  }

  @Override
  protected void setOverridesEnabled(boolean enabled) {
    // The unit table is switched together with the fields; the section headers stay enabled.
    LookAndFeelUtils.setComponentsEnabled(enabled, new Component[] {layoutLabel, layoutField,
        columnLabel, columnField, rowLabel, rowField, unitTable});
  }


  /////////////////// Form Designer generated code below ////////////////////


  private void loadModel() {
    SectionHeader header1 = new SectionHeader();
    layoutLabel = new MnemonicLabel();
    layoutField = new LayoutConstraintField();
    var header2 = new SectionHeader();
    columnLabel = new MnemonicLabel();
    columnField = new DimConstraintField();
    rowLabel = new MnemonicLabel();
    rowField = new DimConstraintField();
    var sectionGap = new SeparatorComponent();
    customUnitsLabel = new SectionHeader();
    unitTable = new CustomUnitTable();

    //======== this ========
    setSettingsVisible(false);

    {
      Container contentPanel = getContentPane();
      // hidemode 3 lets hidden components take no space; the rel and unrel gaps set off the
      // separator row and the units section.
      var contentPanelLayout = new MigLayout(
          "insets 0,hidemode 3",
          // columns
          "[indent!,fill]" +
          "0[fill]" +
          "[200:n,grow,fill]",
          // rows
          "[]" +
          "[]" +
          "[]" +
          "[]" +
          "[]" +
          "rel[]" +
          "unrel[]" +
          "[grow,fill]");
      contentPanel.setLayout(contentPanelLayout);

      //---- header1 ----
      header1.setText("Default layout constraints for new forms");
      contentPanel.add(header1, "cell 0 0 3 1");

      //---- layoutLabel ----
      layoutLabel.setText("text");
      layoutLabel.setLabelFor(layoutField);
      layoutLabel.setMnemonicText("&Layout:");
      contentPanel.add(layoutLabel, "cell 1 1");

      //---- layoutField ----
      layoutField.setRequired(true);
      contentPanel.add(layoutField, "cell 2 1");

      //---- header2 ----
      header2.setText("Default constraints for new columns/rows");
      contentPanel.add(header2, "cell 0 2 3 1");

      //---- columnLabel ----
      columnLabel.setMnemonicText("&Column:");
      columnLabel.setLabelFor(columnField);
      contentPanel.add(columnLabel, "cell 1 3");

      //---- columnField ----
      columnField.setRequired(true);
      columnField.setAutoValidate(true);
      contentPanel.add(columnField, "cell 2 3");

      //---- rowLabel ----
      rowLabel.setMnemonicText("Ro&w:");
      rowLabel.setLabelFor(rowField);
      contentPanel.add(rowLabel, "cell 1 4");

      //---- rowField ----
      rowField.setAutoValidate(true);
      contentPanel.add(rowField, "cell 2 4");
      contentPanel.add(sectionGap, "cell 1 5 2 1");

      //---- customUnitsLabel ----
      customUnitsLabel.setText("Custom Unit Values");
      contentPanel.add(customUnitsLabel, "cell 0 6 3 1");

      //---- unitTable ----
      unitTable.setMoveVisible(false);
      contentPanel.add(unitTable, "cell 1 7 2 1");
    }
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
  private MnemonicLabel layoutLabel;
  private LayoutConstraintField layoutField;
  private MnemonicLabel columnLabel;
  private DimConstraintField columnField;
  private MnemonicLabel rowLabel;
  private DimConstraintField rowField;
  private SectionHeader customUnitsLabel;
  /**
   * Package-private because CustomUnitConverter reads its values.
   */
  CustomUnitTable unitTable;
  // JFormDesigner - End of variables declaration  //GEN-END:variables
}
