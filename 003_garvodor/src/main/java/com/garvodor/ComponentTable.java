package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * Two-column table (property name | value) for showing and editing component
 * properties, based on {@link PropertyTableModel}.
 *
 * <h4>Layout</h4>
 * Both columns are rendered by {@link PropertyCellRenderer}; column 1 is
 * edited via {@link PropertyCellEditor}.
 *
 * <h4>Selection and editing</h4>
 * <ul>
 *   <li>Row selection is saved/restored via {@link #saveSelection()} and
 *       {@link #restoreSelection()} using property names.</li>
 *   <li>{@link #editCellAt(int, int, EventObject)} temporarily sets
 *       {@code terminateEditOnFocusLost} to {@code false} and re-enables it
 *       later via {@code invokeLater}.</li>
 *   <li>{@link #stopCellEditing()} stops editing, with fallback to
 *       {@code cancelCellEditing()} on failure.</li>
 *   <li>Selection changes always select column 1.</li>
 * </ul>
 *
 * <h4>Keys and mouse</h4>
 * Enter commits editing ({@link StopEditingAction}); '+', '-', Right and Left
 * expand or collapse via {@link RowToggleAction}. Mouse events are handled
 * by {@link TableMouseHandler}; the row under the mouse is tracked as hover row.
 *
 * @see PropertyTableModel
 * @see PropertyCellEditor
 * @see TableMouseHandler
 */
class ComponentTable
	extends JTable
		implements TableBridge
{
	private final PropertyCellRenderer renderer;
	private final PropertyCellEditor cellEditor;

	private int hoverRow = -1;
	private int hoverColumn = -1;

	/** Set while {@link #removeEditor()} is running. */
	boolean removingEditor;

	/** The selected properties saved by {@link #saveSelection()}. */
	private String[] savedSelection;


	/**
	 * Creates a new ComponentTable with two columns (property name and value)
	 * and its own focus cycle.
	 *
	 * @param context the design context providing access to the form model
	 *                and component factories
	 */
	ComponentTable(DesignContext context) {
		super(new PropertyTableModel(context));

		// Editors normally end when focus is lost. editCellAt switches this off briefly.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// A typed key starts editing and moves focus into the editor component.
		setSurrendersFocusOnKeystroke(true);

		// turn grid off
		setShowGrid(false);

		// no separation between cells
		setIntercellSpacing(new Dimension(0, 0));

		// avoid focus moving out of table
		setFocusCycleRoot(true);
		// Focus cycle root keeps Tab traversal inside the table.
		setFocusTraversalPolicy(new TableFocusPolicy(this));

		// configure table
		renderer = new PropertyCellRenderer();
		cellEditor = new PropertyCellEditor();

		// renderer header
		JTableHeader header = getTableHeader();
		header.setDefaultRenderer(new TableHeaderRenderer());
		// do not allow header to be moved
		header.setReorderingAllowed(false);

		// install renderer and editor
		TableColumnModel cmodel = getColumnModel();
		cmodel.getColumn(0).setCellRenderer(renderer);
		cmodel.getColumn(1).setCellRenderer(renderer);
		// Only the value column has the property editor.
		cmodel.getColumn(1).setCellEditor(cellEditor);



		// handle mouse events
		TableMouseHandler mouseHandler = new TableMouseHandler(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);

		// handle (commit) editing on Enter, expand/collapse on '+', '-', Right and Left
				
		{
			// Ancestor scope keeps these keys working while an editor inside the table has focus.
			// Right and Left lose their default cell navigation.
			InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "jfd-commit");
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), "jfd-expand");
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0), "jfd-collapse");
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "jfd-expand");
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "jfd-collapse");
				}
		ActionMap am = getActionMap();
		am.put("jfd-commit", new StopEditingAction(this));
		am.put("jfd-expand", new RowToggleAction(this, true));
		am.put("jfd-collapse", new RowToggleAction(this, false));
				
		// set table as owner
		PropertyTableModel tableModel = (PropertyTableModel) getModel();
		tableModel.addRowChangeListener(this);
	}

	@Override
					  public void updateUI() {
		super.updateUI();

		if (JavaVersions.isMac && LookAndFeelUtils.isNativeLaf())
			setFont(WindowUtils.getDefaultFont(this));
		setRowHeight( KeyAwareTable.computeRowHeight( this ) - 1 );

		// JTable's constructor calls updateUI before these fields are assigned, so they can be
		// null here.
		if (renderer != null)
			renderer.updateUI();
		if (cellEditor != null)
			cellEditor.clearDelegates();
	}

	void updateHover( Point p ) {
		int row = rowAtPoint(p);
		int column = columnAtPoint(p);

		// The old row is repainted only if it is still in range, because rows may have been
		// removed since.
		if (row != hoverRow || column != hoverColumn) {
			// repaint the old hover row, if it is still valid
			if (hoverRow >= 0 && hoverRow < getRowCount() && hoverColumn >= 0 && hoverColumn < getColumnCount())
				repaintRow(hoverRow);

			// set new hover row and column
			hoverRow = row;
			hoverColumn = column;

			// repaint new hover row
			if (hoverRow >= 0 && hoverColumn >= 0)
				repaintRow(hoverRow);
		}
	}

	private void repaintRow( int row ) {
		Rectangle rr = getCellRect( row, 0, true );
		// The full table width is repainted, so both cells of the row update.
		repaint( rr.x, rr.y, getWidth(), rr.height );
	}

	int getHoverRow() {
		return hoverRow;
	}

	int getHoverColumn() {
		return hoverColumn;
	}

	@Override
					  public boolean editCellAt( int row, int column, EventObject e ) {
		// Events that are not edit events are rejected before the client property is touched.
		if (!KeyAwareTable.shouldStartEdit( e ))
			return false;

		// do not terminate editor on focus lost,
		// but re-enable it later
		putClientProperty( "terminateEditOnFocusLost", Boolean.FALSE );

		// The property is re-enabled after the current event. Focus moving into the new editor
		// then does not end it at once.
		EventQueue.invokeLater( () -> {
			putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
		} );

		return super.editCellAt( row, column, e );
	}

	/**
	 * Stops cell editing. If the stop fails, the editor is canceled.
	 */
	 void stopCellEditing() {
		if (isEditing()) {
			TableCellEditor editor = getCellEditor();

			// A failed stop falls back to cancel, so the table never stays in the editing state.
			if (!editor.stopCellEditing())
				editor.cancelCellEditing();
		}
	}

	@Override
					  public void changeSelection( int rowIndex, int columnIndex, boolean toggle, boolean extend ) {
		// The column is always forced to 1, so selection lands on the editable value column.
		super.changeSelection( rowIndex, 1, toggle, extend );
	}

	/**
	 * Does nothing.
	 */
	 @Override
					  public void setTransferHandler(TransferHandler newHandler) {}

	@Override
					  public void removeEditor() {
		// The flag is reset in finally, so it stays accurate even if super.removeEditor throws.
		removingEditor = true;
		try {
			super.removeEditor();
		} finally {
			removingEditor = false;
		}

		// update hover row
		Point mousePosition = getMousePosition();
		// (-1,-1) maps to no row and no column, which clears the hover.
		updateHover( (mousePosition != null) ? mousePosition : new Point( -1, -1 ) );
	}

	@Override
					 public String getToolTipText( MouseEvent e ) {
		Point p = e.getPoint();
		int row = rowAtPoint(p);
		int column = columnAtPoint(p);

		// get delegate component from renderer
		if (column >= 0 && row >= 0) {
			// The tooltip is taken from the renderer component laid out at the cell's bounds.
			// Example: point (120,45) in a cell at (100,40) is passed on as (20,5).
			Component comp = prepareRenderer( getCellRenderer( row, column ), row, column );
			if (comp instanceof JComponent) {
				Rectangle rr = getCellRect( row, column, false );
				comp.setBounds( rr );
				comp.doLayout();

				MouseEvent me = new MouseEvent( comp, e.getID(), e.getWhen(), e.getModifiers(),
					p.x - rr.x, p.y - rr.y, e.getClickCount(), e.isPopupTrigger() );

				String tooltipText = ((JComponent) comp).getToolTipText( me );
				if (tooltipText != null)
					return tooltipText;
			}
		}

		// Without a renderer tooltip, the table's own tooltip text is used.
		return super.getToolTipText();
	}

	/**
	 * Saves the current row selection as list of property names.
	 */
	 @Override
					  public void saveSelection() {
		int[] selectedRows = getSelectedRows();
		// An empty selection keeps the previously saved names.
		if (selectedRows.length == 0)
			return;

		PropertyTableModel model = (PropertyTableModel) getModel();

		// Rows are saved by name, so the selection survives rows being rebuilt or reordered.
		savedSelection = new String[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++)
			savedSelection[i] = model.getItemPath( selectedRows[i] );
	}

	/**
	 * Restores the saved selection.
	 */
	 @Override
					  public void restoreSelection() {
		if (savedSelection == null)
			return;

		ListSelectionModel selectionModel = getSelectionModel();
		// Adjusting mode lets listeners see one combined change instead of one per row.
		selectionModel.setValueIsAdjusting( true );
		selectionModel.clearSelection();

		PropertyTableModel model = (PropertyTableModel) getModel();
		int rowCount = model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			String name = model.getItemPath( i );
			// Rows without a name are never selected.
			if (name == null)
				continue;

			// Every row whose name matches a saved name is selected, including duplicate names.
			for (String sname : savedSelection) {
				if (name.equals( sname )) {
					selectionModel.addSelectionInterval( i, i );
					break;
				}
			}
		}

		selectionModel.setValueIsAdjusting( false );
	}

}
