/*
 * A table whose first column holds per-row check toggles and whose second column shows names, with
 * an ascending-sort icon in its header. setupTable must run before selectAll, deselectAll,
 * applyLocale or reloadEntries, because those use tableModel without a null check; setFilter alone
 * checks for a missing model. Select all and deselect all overwrite the model's selected array
 * directly and then fire a full data change so every row repaints.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Internal table that renders toggle check boxes and name.
 */
public class ToggleCheckTable extends KeyAwareTable {
   DesignContext formEditor;
   ExternalizeStringsTableModel tableModel;

   public ToggleCheckTable() {
      // default cell renderer
      setDefaultRenderer(Object.class, new FormTableCellRenderer(true));

      // setup table header renderer
      getTableHeader().setDefaultRenderer(new TableHeaderRenderer());

      // toggle selected values when pressing Space key
      getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleChecked");
      // Space in the table's focused input map triggers ToggleCheckedAction, which is given this
      // table.
      getActionMap().put("toggleChecked", new ToggleCheckedAction(this));
   }

   /**
    * Sets up the table model and column model.
    */
   void setupTable(boolean editBindings, DesignContext formEditor, String formatterKey, Locale locale) {
      this.formEditor = formEditor;

      // setup table model
      tableModel = new ExternalizeStringsTableModel(editBindings, formEditor, formatterKey, locale);
      // Each call replaces the model and its selection state. JTable then rebuilds the columns
      // from the new model by default, which is why the column setup below must follow setModel
      // every time.
      setModel(tableModel);

      TableColumnModel colModel = getColumnModel();

      // setup "selected" column
      TableColumn selectedColumn = colModel.getColumn(0);
      // Preferred, minimum and maximum widths are all 25 scaled pixels and resizing is off, so the
      // check column keeps a fixed width.
      selectedColumn.setPreferredWidth(UIScaler.scale2(25));
      selectedColumn.setMinWidth(UIScaler.scale2(25));
      selectedColumn.setMaxWidth(UIScaler.scale2(25));
      selectedColumn.setResizable(false);

      // setup name column
      TableColumn bindingNameColumn = colModel.getColumn(1);
      bindingNameColumn.setCellRenderer(new CheckTableNameRenderer(this));
      TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
      headerRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
      headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
      headerRenderer.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/sort_ascending.svg;7x16"));
      bindingNameColumn.setHeaderRenderer(headerRenderer);
   }

   DesignContext getFormEditor() {
      return formEditor;
   }

   void selectAll() {
      // The model is not notified when its array is written directly, so the change event must be
      // fired here.
      Arrays.fill(tableModel.selected, true);
      tableModel.fireTableDataChanged();
   }

   void deselectAll() {
      Arrays.fill(tableModel.selected, false);
      tableModel.fireTableDataChanged();
   }

   void setFilter(String filter) {
      if(tableModel == null)
         return;

      tableModel.setFilter(filter);
   }

   void applyLocale(Locale l) {
      tableModel.applyLocale(l);
   }

   void reloadEntries() {
      tableModel.reloadEntries();
   }
}
