/*
 * Shows each binding group followed by its bindings in a table that is built from the designer's
 * form model. The table is kept current by one shared event handler. That handler receives form
 * changes, designer property changes, and table mouse and selection events. It calls back here to
 * patch the model, restore the selection and refresh which actions are enabled. Selection is
 * mirrored both ways: selected rows become designer groups or target components, and designer
 * selections become rows, with each direction guarding against echoing the other. dispose removes
 * the listeners the constructor registered.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

/**
 * The panel that manages the list of bindings. It
 * allows to edit the list of binding in the model.
 */
public class BindingsPanel
	extends JPanel
	implements PropertiesPanelProvider
{
	private static final String SYNCED_PROPERTY = "binding.synced";

	/**
	 * Null after dispose, so every method that reads the designer needs a panel that has not been
	 * disposed.
	 */
	DesignContext designer;

	final JTable table;
	/**
	 * Replaced by each updateModel call, so code must read it through this field rather than keep
	 * an earlier instance.
	 */
	BindingsTableModel tableModel;

	final AddBindingGroupAction addGroupAction;
	final InsertBindingGroupAction insertGroupAction = new InsertBindingGroupAction( this );
	final DeleteBindingAction removeAction;
	final SelectedRowAction editAction;
	final MoveSelectionAction moveUpAction = new MoveSelectionAction( this, true );
	final MoveSelectionAction moveDownAction = new MoveSelectionAction( this, false );
	final BindingSyncToggle propertiesAction = new BindingSyncToggle( this );

	/**
	 * Serves as mouse, list-selection and form-changes listener and backs the property listener;
	 * its adjusting flag is toggled here during programmatic selection.
	 */
	private final BindingsEventHandler mouseHandler;
	/**
	 * Kept so dispose can remove the same listener instance that was registered for the three
	 * designer properties.
	 */
	private final PropertyChangeListener propertyHandler;

	private static final String ADD_ACTION_KEY = "jfd-add";
	private static final String REMOVE_ACTION_KEY = "jfd-remove";
	private static final String MOVE_UP_ACTION_KEY = "jfd-moveUp";
	private static final String MOVE_DOWN_ACTION_KEY = "jfd-moveDown";

	public BindingsPanel( DesignContext designer ) {
		super( new BorderLayout() );
		this.designer = designer;

		// Created before the table because the table's mouse and selection listeners are this
		// handler.
		this.mouseHandler = new BindingsEventHandler( this );

		this.addGroupAction = new AddBindingGroupAction( this );
		this.removeAction = new DeleteBindingAction( this );
		this.editAction = new SelectedRowAction( this );

		table = new JTable();
		KeyAwareTable.applyGridColor( table );
		table.setRowHeight( KeyAwareTable.computeRowHeight( table ) );
		// One renderer covers every column, since AbstractTableModel reports Object.class as each
		// column's class.
		table.setDefaultRenderer( Object.class, new BindingsCellRenderer( this ) );

		table.addMouseListener( mouseHandler );
		table.getSelectionModel().addListSelectionListener( mouseHandler );

		// load bindings into table
		updateModel();

		JTableHeader header = table.getTableHeader();
		header.setDefaultRenderer( new TableHeaderRenderer() );
		header.setReorderingAllowed( false );

		// install actions
		ActionMap am = table.getActionMap();
		// These keys link the Insert, Delete and Ctrl+Up/Down strokes below to the actions; the
		// table's default input map applies while the table has focus.
		am.put( ADD_ACTION_KEY, addGroupAction );
		am.put( REMOVE_ACTION_KEY, removeAction );
		am.put( MOVE_UP_ACTION_KEY, moveUpAction );
		am.put( MOVE_DOWN_ACTION_KEY, moveDownAction );

		InputMap im = table.getInputMap();
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK ), MOVE_UP_ACTION_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK ), MOVE_DOWN_ACTION_KEY );

		JScrollPane scrollPane = createScrollPane( table );
		OverlayViewport.showMessage( scrollPane, BindingStrings.getString( 5 ) );
		// The scroll pane gets the handler too, so a popup trigger on the empty area below the
		// rows still shows the menu.
		scrollPane.addMouseListener( mouseHandler );
		add( scrollPane, BorderLayout.CENTER );

		// Registered after the table, model and actions exist, since every handler callback
		// touches them; dispose removes these same four registrations.
		designer.addFormChangesListener( mouseHandler );
		this.propertyHandler = new LookAndFeelAdapter( mouseHandler );
		designer.addPropertyChangeListener( "uiToolkit", propertyHandler );
		designer.addPropertyChangeListener( "model", propertyHandler );
		designer.addPropertyChangeListener( "selection0", propertyHandler );
		// Sets the initial enabled states from the designer's editability, with no rows selected
		// yet.
		updateEnabledState();
	}

	protected JScrollPane createScrollPane( JComponent component ) {
		return AppContext.get().getDialogFactory().createScrollPane( component );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// The JPanel constructor calls updateUI before the final table field is assigned, hence
		// the null check.
		if( table != null ) {
			KeyAwareTable.applyGridColor( table );
			table.setRowHeight( KeyAwareTable.computeRowHeight( table ) );
		}
	}

	@Override
	public void addNotify() {
		// update table row height
		table.setRowHeight( KeyAwareTable.computeRowHeight( table ) );

		super.addNotify();
	}

	/**
	 * Undoes the constructor's listener registrations and drops the designer reference; the panel
	 * must not be used afterwards.
	 */
	public void dispose() {
		designer.removeFormChangesListener( mouseHandler );
		designer.removePropertyChangeListener( "uiToolkit", propertyHandler);
		designer.removePropertyChangeListener( "model", propertyHandler);
		designer.removePropertyChangeListener( "selection0", propertyHandler );

		designer = null;
	}

	@Override
	public void configureView( IconRegistry registry ) {
		registry.add( BindingStrings.getString( 0 ) );
		registry.add( IconLoader.loadIcon( BindingStrings.getString( 1 ) ) );
	}

	@Override
	public ActionGroup createActionGroup() {
		// Same order as the popup menu built in BindingsEventHandler.
		return new ActionGroup( new Action[] {
			addGroupAction,
			insertGroupAction,
			removeAction,
			null,
			editAction,
			null,
			moveUpAction,
			moveDownAction,
			null,
			propertiesAction } );
	}

	public Action getAddGroupAction() {
		return addGroupAction;
	}

	public InsertBindingGroupAction getInsertGroupAction() {
		return insertGroupAction;
	}

	public Action getRemoveAction() {
		return removeAction;
	}

	public Action getEditAction() {
		return editAction;
	}

	public MoveSelectionAction getMoveUpAction() {
		return moveUpAction;
	}

	public MoveSelectionAction getMoveDownAction() {
		return moveDownAction;
	}

	public Action getPropertiesAction() {
		return propertiesAction;
	}

	/**
	 * Rebuilds the table model from scratch; a missing model or root gives an empty table.
	 * setModel clears the selection and per-row heights, so group rows get their extra height back
	 * right after.
	 */
	final void updateModel() {
		tableModel = new BindingsTableModel( designer.getFormModel() );
		table.setModel( tableModel );

		updateRowHeights();
	}

	/**
	 * Group rows open the group dialog; any other row is treated as a binding.
	 */
	void editBindingAt( int row ) {
		FormObject fo = tableModel.getObjectAt( row );
		if( fo instanceof FormBindingGroup ) {
			BindingDialogs.editGroup( this, designer, (FormBindingGroup) fo );
		} else {
			BindingDialogs.editBinding( this, designer, (FormBinding) fo );
		}
	}

	/**
	 * Example: with a base height of 20, group rows get 25 and binding rows 20. Rows already at
	 * the right height are skipped so they cause no needless resize.
	 */
	final void updateRowHeights() {
		int rowHeight = table.getRowHeight();
		int rows = tableModel.getRowCount();
		for( int row = 0; row < rows; row++ ) {
			int h = rowHeight;

			// add extra space for binding group rows
			if( tableModel.getGroupAt( row ) != null )
				h += 5;

			if( table.getRowHeight( row ) != h )
				table.setRowHeight( row, h );
		}
	}

	/**
	 * Everything is disabled while the designer is not editable; remove and edit also need a
	 * selected row, and each move action needs at least two rows and a non-null set of rows to
	 * move.
	 */
	final void updateEnabledState() {
		boolean enabled = designer.isEditable();

		table.setEnabled( enabled );
		insertGroupAction.setEnabled( enabled );
		addGroupAction.setEnabled( enabled );
		propertiesAction.setEnabled( enabled );

		int selRows = table.getSelectedRowCount();
		removeAction.setEnabled( enabled && selRows > 0 );
		editAction.setEnabled( enabled && selRows > 0 );

		int rows = table.getRowCount();
		moveUpAction.setEnabled( enabled && rows > 1 && moveUpAction.getRowsToMove() != null );
		moveDownAction.setEnabled( enabled && rows > 1 && moveDownAction.getRowsToMove() != null );
	}

	/**
	 * Runs only while the properties toggle is selected. A group row selects the group itself, a
	 * binding row selects its target component, and names without a component are skipped.
	 */
	final void selectRowsInModel() {
		// ignore if properties can not be opened
		if( !propertiesAction.isSelected() )
			return;

		// transfer selected rows from binding table to selected objects in model
		int[] selRows = table.getSelectedRows();
		if( selRows.length == 0 )
			return;

		// get selected objects from rows (binding groups and components)
		ArrayList<FormSelectable> selObjects = new ArrayList<>( selRows.length );
		// Example: two selected bindings that target the same component add that component only
		// once.
		HashSet<String> selCompNames = new HashSet<>();
		FormModel formModel = designer.getFormModel();
		for( int row : selRows ) {
			FormObject fo = tableModel.getObjectAt( row );
			if( fo instanceof FormBindingGroup ) {
				selObjects.add( (FormBindingGroup) fo );
			} else {
				String targetName = ((FormBinding) fo).getTarget();

				// add each component only once
				if( selCompNames.add( targetName ) ) {
					FormComponent fc = formModel.getFormComponent( targetName );
					if( fc != null )
						selObjects.add( fc );
				}
			}
		}
		if( selObjects.isEmpty() )
			return;

		// update model selection
		// (temporarily unregister selection property listener)
		designer.removePropertyChangeListener( "selection0", propertyHandler );
		// The selection listener is detached around this call so the designer's change does not
		// come back through selectObjects and reselect rows.
		designer.setSelection( selObjects.toArray( new FormSelectable[selObjects.size()] ) );
		designer.addPropertyChangeListener( "selection0", propertyHandler );
	}

	/**
	 * Reverse of selectRowsInModel, run later on the event thread by the handler: a group maps to
	 * its own row, and a component maps to every binding row whose target equals its name.
	 */
	void selectObjects( FormSelectable[] selectedObjects ) {
		// ignore if properties can not be opened
		if( !propertiesAction.isSelected() )
			return;

		if( selectedObjects.length == 0 )
			return;

		// find rows in model that correspond to selected objects
		// (use HashSet to collect rows temporarily in order to avoid duplicates)
		HashSet<Integer> selRowsSet = new HashSet<>();
		int rows = tableModel.getRowCount();
		for( FormSelectable sel : selectedObjects ) {
			if( sel instanceof FormBindingGroup ) {
				// select the row of the binding group that corresponds to the selected binding group
				int row = tableModel.indexOfObject( (FormBindingGroup) sel );
				if( row >= 0 )
					selRowsSet.add( row );
			} else if( sel instanceof FormComponent ) {
				// select all rows for bindings that corresponds to the selected component
				String compName = ((FormComponent)sel).getName();
				if( compName != null ) {
					for( int i = 0; i < rows; i++ ) {
						FormBinding binding = tableModel.getBindingAt( i );
						if( binding != null && compName.equals( binding.getTarget() ) )
							selRowsSet.add( i );
					}
				}
			}
		}
		if( selRowsSet.isEmpty() )
			return;

		// select rows in table
		mouseHandler.adjusting = true;
		// The adjusting flag makes the handler skip these changes so the rows are not pushed back
		// to the designer, and finally resets it even if selecting throws.
		try {
			ListSelectionModel selModel = table.getSelectionModel();
			selModel.setValueIsAdjusting( true );
			selModel.clearSelection();

			for( int row : selRowsSet )
				table.addRowSelectionInterval( row, row );

			selModel.setValueIsAdjusting( false );
		} finally {
			mouseHandler.adjusting = false;
		}

		// Called here because the handler skipped its own update while the flag was raised.
		updateEnabledState();
	}

	/**
	 * Returns the row objects in ascending row order, which the handler later reselects after rows
	 * shift.
	 */
	final FormObject[] getSelectedObjects() {
		return tableModel.getObjects( table.getSelectedRows() );
	}

	/**
	 * Objects no longer in the table are dropped, and the handler ignores the selection changes
	 * while the rows are set.
	 */
	void setSelectedObjects( FormObject[] selObjs ) {
		IntList selRowsSet = new IntList( selObjs.length );
		for( FormObject obj : selObjs ) {
			int row = tableModel.indexOfObject( obj );
			if( row >= 0 )
				selRowsSet.add( row );
		}

		mouseHandler.adjusting = true;
		try {
			TableUtils.setSelectedRows( table, selRowsSet.toArray() );
		} finally {
			mouseHandler.adjusting = false;
		}
	}

	/**
	 * Uses the lowest selected row: a group row gives that group, and a binding row gives the
	 * group it belongs to.
	 */
	final FormBindingGroup getSelectedBindingGroup() {
		int row = table.getSelectedRow();
		if( row < 0 )
			return null;

		FormObject fo = tableModel.getObjectAt( row );
		if( fo instanceof FormBindingGroup ) {
			return (FormBindingGroup) fo;
		} else if( fo instanceof FormBinding ) {
			return ((FormBinding)fo).getBindingGroup();
		} else
			return null;
	}

	@Override
	public void requestFocus() {
		// Forwards focus to the table so its keyboard bindings take effect.
		table.requestFocus();
	}
}
