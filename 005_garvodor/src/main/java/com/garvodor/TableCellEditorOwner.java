/*
 * Edits the property editor's table model through a wrapper: a SwingTableModel is used as is, a
 * DefaultTableModel is converted first, and anything else, null included, starts as an empty
 * model. The wrapper is shown in a cell-selection table with buttons below it. The panel listens
 * to the wrapper, so every cell, row or column change reaches tableChanged, which hands the
 * property editor a fresh SwingTableModel. Combo box values of a column are edited in a separate
 * dialog, and updateColumnValues finds that column again by the identity of its info object.
 */
package com.garvodor;

import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Custom editor of {@link TableModelPropertyEditor}: edits a copy of the table model (cells,
 * rows, columns and the combo box values of a column) and hands every change to the property
 * editor as a new {@link SwingTableModel}.
 */
class TableCellEditorOwner
	extends JPanel
	implements ActionListener, TableModelListener
{
	final TableModelPropertyEditor propertyEditor;
	private final EditableTableModel tableModel;
	private final CellSelectionModel table;

	private final JButton addRowButton = new JButton( "Add Row" );
	private final JButton removeRowButton = new JButton( "Remove Row" );
	private final JButton addColumnButton = new JButton( "Add Column..." );
	private final JButton removeColumnButton = new JButton( "Remove Column" );
	private final JButton valuesButton = new JButton( "Column Values..." );

	TableCellEditorOwner( TableModelPropertyEditor propertyEditor ) {
		super( new BorderLayout() );
		this.propertyEditor = propertyEditor;

		TableModel value = propertyEditor.getTableModel();
		SwingTableModel source = (value instanceof SwingTableModel)
			? (SwingTableModel) value
			: (value instanceof DefaultTableModel)
				? TableModelPropertyEditor.toSwingTableModel( (DefaultTableModel) value )
				: new SwingTableModel( new Vector(), new Vector() );
		tableModel = new EditableTableModel( this, source, propertyEditor );
		// Without this listener, edits made in the table would never reach the property editor.
		tableModel.addTableModelListener( this );

		table = new CellSelectionModel( this );
		table.setModel( tableModel );
		table.setCellSelectionEnabled( true );
		table.setDefaultEditor( Date.class, new DateCellEditor() );
		table.setPreferredViewportSize( new Dimension( 500, 250 ) );
		add( new TableScrollPane( table ), BorderLayout.CENTER );

		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEADING ) );
		for( JButton button : new JButton[] { addRowButton, removeRowButton, addColumnButton, removeColumnButton, valuesButton } ) {
			button.addActionListener( this );
			buttonPanel.add( button );
		}
		add( buttonPanel, BorderLayout.SOUTH );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Commits a running cell edit before rows or columns move, so the typed value lands in the
		// cell it was typed into.
		if( table.isEditing() )
			table.getCellEditor().stopCellEditing();

		Object source = e.getSource();
		// Both are -1 when nothing is selected. With row 2 selected, "Add Row" inserts an empty
		// row at 3; with no selection the row is appended.
		int row = table.getSelectedRow();
		int column = table.getSelectedColumn();
		if( source == addRowButton )
			tableModel.insertRow( (row >= 0) ? row + 1 : tableModel.getRowCount(), new Object[tableModel.getColumnCount()] );
		else if( source == removeRowButton && row >= 0 )
			tableModel.removeRow( row );
		else if( source == addColumnButton ) {
			// A cancelled input dialog returns null and adds nothing.
			String name = JOptionPane.showInputDialog( this, "Column name:" );
			if( name != null )
				tableModel.addColumn( name );
		} else if( source == removeColumnButton && column >= 0 )
			removeColumn( column );
		else if( source == valuesButton && column >= 0 ) {
			// the column's combo box values are edited with the ComboBoxModel editor; a column
			// without info gets a default one, which updateColumnValues finds again
			SwingTableColumn info = tableModel.getColumnInfo( column );
			boolean newInfo = (info == null);
			if( newInfo ) {
				info = new SwingTableColumn( true, 0, 0, 0, null );
				tableModel.setColumnInfo( column, info );
			}
			ComboBoxModelPropertyEditor valuesEditor = new ComboBoxModelPropertyEditor();
			valuesEditor.setValue( (info.getValues() != null) ? new DefaultComboBoxModel<>( info.getValues() ) : null );
			// When the dialog returns false and the info was created just above, it is removed
			// again, so the column is left without info as before.
			if( !ChoiceUtils.showEditorDialog( this, tableModel.getColumnName( column ), valuesEditor.getCustomEditor(), true,
					new ComboValuesUpdater( this, valuesEditor, tableModel, info ) ) && newInfo )
				tableModel.setColumnInfo( column, null );
		}
	}

	/**
	 * Column infos are stored by index, so each one after the removed column moves one slot left
	 * and the last slot is cleared. With 4 columns and column 1 removed, infos 2 and 3 move to 1
	 * and 2 and slot 3 becomes null. The type, editable, cell and name lists then drop the same
	 * index, and a single structure event follows.
	 */
	private void removeColumn( int column ) {
		int columnCount = tableModel.getColumnCount();
		for( int c = column; c < columnCount - 1; c++ )
			tableModel.setColumnInfo( c, tableModel.getColumnInfo( c + 1 ) );
		tableModel.setColumnInfo( columnCount - 1, null );
		tableModel.getColumnTypes().remove( column );
		tableModel.getColumnEditables().remove( column );
		for( Object rowData : tableModel.getDataVector() )
			((Vector) rowData).remove( column );
		tableModel.getColumnNames().remove( column );
		tableModel.fireTableStructureChanged();
	}

	/**
	 * Sets the combo box values of a column (null = no combo box).
	 */
	void updateColumnValues( SwingTableModel tableModel, SwingTableColumn column, Object[] values ) {
		// Matches by reference (==), not by equality, and stops at the first match; if no column
		// holds this info, nothing changes.
		for( int c = 0; c < tableModel.getColumnCount(); c++ ) {
			if( tableModel.getColumnInfo( c ) == column ) {
				// an info with default settings and no values says nothing (no column set-up code)
				boolean plain = values == null && column.getResizable() &&
					column.getMinWidth() == 0 && column.getMaxWidth() == 0 && column.getPreferredWidth() == 0;
				// The widths and the resizable flag are kept and only the values are replaced. An
				// info that would hold only defaults is dropped instead of stored.
				tableModel.setColumnInfo( c, plain ? null : new SwingTableColumn( column.getResizable(),
					column.getMinWidth(), column.getMaxWidth(), column.getPreferredWidth(), values ) );
				// Pushes the result to the property editor directly rather than relying on a model
				// event.
				tableChanged( null );
				return;
			}
		}
	}

	@Override
	public void tableChanged( TableModelEvent e ) {
		// Builds a new SwingTableModel for each change, so the property editor never holds the
		// model being edited.
		propertyEditor.setValue( new SwingTableModel( tableModel ) );
	}
}
