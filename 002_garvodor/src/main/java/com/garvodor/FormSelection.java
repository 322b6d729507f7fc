/*
 * Shows the form model's bindings and binding groups in a JTable and keeps that table in step with
 * the designer. The constructor builds the table, binds keyboard shortcuts to the add, remove and
 * move actions, and registers one BindingsHandler as mouse, list-selection and form-change
 * listener, with a PropertyChangeForwarder passing it the designer's "uiToolkit", "model" and
 * "selection0" events. reloadModel replaces the table model and redoes the per-row heights. While
 * the sync toggle is selected, removeSelectedBindings pushes the table selection to the designer
 * and selectBindings pulls the designer selection into the table, each muting the events its own
 * change would echo back. dispose must be called to detach the listeners.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.Graphics;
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
 * Panel that shows the bindings and binding groups of a form in a table.
 */
public class FormSelection
	extends JPanel
	implements TitledContent
{
	private static final String BINDING_SYNCED_PROPERTY = "binding.synced"; //NON-NLS

	/**
	 * Keys that link the table's InputMap to its ActionMap; ActionMap.put replaces an existing
	 * entry, so these must differ from the keys JTable registers for its own actions.
	 */
	private static final String ADD_ACTION_KEY = "jfd-add"; //NON-NLS
	private static final String REMOVE_ACTION_KEY = "jfd-remove"; //NON-NLS
	private static final String MOVE_UP_ACTION_KEY = "jfd-moveUp"; //NON-NLS
	private static final String MOVE_DOWN_ACTION_KEY = "jfd-moveDown"; //NON-NLS

	/**
	 * Set to null by dispose, so methods that read it, such as paint and updateEnabledStates, must
	 * not run after that.
	 */
	DesignContext formDesigner;

	/**
	 * The same object listens for mouse clicks on the table and scroll pane, table selection
	 * changes and form changes; its ignoreSelectionEvents flag is raised while this panel sets the
	 * selection itself.
	 */
	private final BindingsHandler mouseListener;
	/**
	 * Kept in a field because removePropertyChangeListener needs the exact instance that was
	 * registered, both in dispose and in removeSelectedBindings.
	 */
	private final PropertyChangeListener modelListener;

	final JTable table;
	/**
	 * Replaced rather than changed by reloadModel, so row numbers obtained from an older model are
	 * not valid afterwards.
	 */
	BindingTableModel3 tableModel;

	// actions
	final AddBindingGroupAction bindingGroupAction = new AddBindingGroupAction( this );
	final BindingGroupAction addAction;
	final RemoveBindingAction removeAction;
	final BindingPropertiesAction propertiesAction;
	final MoveBindingAction moveUpAction = new MoveBindingAction( this, true );
	final MoveBindingAction moveDownAction = new MoveBindingAction( this, false );
	/**
	 * Its selected state decides whether selectBindings and removeSelectedBindings do anything at
	 * all.
	 */
	final BindingSyncToggle syncAction = new BindingSyncToggle( this );

	public FormSelection( DesignContext formDesigner )
	{
		super( new BorderLayout() );

		this.formDesigner = formDesigner;

		mouseListener = new BindingsHandler( this );

		addAction = new BindingGroupAction( this );
		removeAction = new RemoveBindingAction( this );
		propertiesAction = new BindingPropertiesAction( this );

		// create table
		table = new JTable();
		KeyAwareTable.applyGridColor( table );
		// The base row height is set before reloadModel because updateRowHeights derives every
		// row's height from it.
		table.setRowHeight( KeyAwareTable.computeRowHeight( table ) );
		table.setDefaultRenderer( Object.class, new BindingCellRenderer( this ) );
		table.addMouseListener( mouseListener );
		table.getSelectionModel().addListSelectionListener( mouseListener );
		reloadModel();

		// configure table header
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setDefaultRenderer( new TableHeaderRenderer() );
		tableHeader.setReorderingAllowed( false );

		// setup actions
		ActionMap actionMap = table.getActionMap();
		actionMap.put( ADD_ACTION_KEY, addAction );
		actionMap.put( REMOVE_ACTION_KEY, removeAction );
		actionMap.put( MOVE_UP_ACTION_KEY, moveUpAction );
		actionMap.put( MOVE_DOWN_ACTION_KEY, moveDownAction );

		InputMap inputMap = table.getInputMap();
		// The shortcuts go into the table's default InputMap, which JTable uses only while the
		// table itself has focus.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK ), MOVE_UP_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, KeyEvent.CTRL_DOWN_MASK ), MOVE_DOWN_ACTION_KEY );

		// create scroll pane
		JScrollPane scrollPane = createScrollPane( table );
		OverlayViewport.showMessage( scrollPane,
			BindingStrings.getString( 5 ) );
		// Registered on the scroll pane as well, so clicks outside the table rows also reach the
		// handler.
		scrollPane.addMouseListener( mouseListener );
		add( scrollPane, BorderLayout.CENTER );

		// install model listeners
		formDesigner.addFormChangesListener( mouseListener );

		modelListener = new PropertyChangeForwarder( mouseListener );
		formDesigner.addPropertyChangeListener( "uiToolkit", modelListener ); // NON-NLS
		formDesigner.addPropertyChangeListener( "model", modelListener ); // NON-NLS
		formDesigner.addPropertyChangeListener( "selection0", modelListener ); // NON-NLS

		// Run after the model is loaded, because the result depends on the editable mode, the row
		// count and the selection.
		updateEnabledStates();
	}

	protected JScrollPane createScrollPane( JComponent comp )
	{
		return AppContext.get().getDialogFactory().createScrollPane( comp );
	}

	@Override
	public void updateUI()
	{
		super.updateUI();

		// JPanel's constructor calls updateUI before the table field is assigned, so the table can
		// still be null here.
		if( table != null )
		{
			KeyAwareTable.applyGridColor( table );
			// set row height after changing the look and feel
			table.setRowHeight( KeyAwareTable.computeRowHeight( table ) );
		}
	}

	@Override
	public void addNotify()
	{
		// also set row height when added to the UI
		table.setRowHeight( KeyAwareTable.computeRowHeight( table ) );

		super.addNotify();
	}

	/**
	 * Cleanup after form selection is removed.
	 */
	public void dispose()
	{
		// remove model listeners
		formDesigner.removeFormChangesListener( mouseListener );

		// The property names must match the constructor's registrations, otherwise the forwarder
		// stays attached.
		formDesigner.removePropertyChangeListener( "uiToolkit", modelListener ); // NON-NLS
		formDesigner.removePropertyChangeListener( "model", modelListener ); // NON-NLS
		formDesigner.removePropertyChangeListener( "selection0", modelListener ); // NON-NLS

		formDesigner = null;
	}

	@Override
	public void configureDialog( CollapsiblePanel titledPanel )
	{
		titledPanel.setTitle( BindingStrings.getString( 0 ) );
		titledPanel.setIcon( IconLoader.loadIcon(
			BindingStrings.getString( 1 ) ) );
	}

	@Override
	public ActionGroup createActionGroup()
	{
		return new ActionGroup( new Action[] {
			addAction,
			bindingGroupAction,
			removeAction,
			null,
			propertiesAction,
			null,
			moveUpAction,
			moveDownAction,
			null,
			syncAction,
		} );
	}

	// actions

	public Action getAddAction()
	{
		return addAction;
	}

	public AddBindingGroupAction getBindingGroupAction()
	{
		return bindingGroupAction;
	}

	public Action getRemoveAction()
	{
		return removeAction;
	}

	public Action getPropertiesAction()
	{
		return propertiesAction;
	}

	public MoveBindingAction getMoveUpAction()
	{
		return moveUpAction;
	}

	public MoveBindingAction getMoveDownAction()
	{
		return moveDownAction;
	}

	public Action getSyncAction()
	{
		return syncAction;
	}

	/**
	 * Recreate list from model and update screen.
	 */
	void reloadModel()
	{
		// create new model and use it for table
		tableModel = new BindingTableModel3( formDesigner.getModel() );
		// Setting a new model makes JTable drop its per-row heights, which is why updateRowHeights
		// must follow.
		table.setModel( tableModel );

		// set row heights
		updateRowHeights();
	}

	void editBinding( int rowno )
	{
		// Any row that is not a binding group is cast to FormBinding, so the model must hold only
		// those two kinds.
		FormObject object = tableModel.getObject( rowno );
		if( object instanceof FormBindingGroup )
			BindingUtils.editBindingGroup( this, formDesigner, (FormBindingGroup)object );
		else
			BindingUtils.editBinding( this, formDesigner, (FormBinding)object );
	}

	void updateRowHeights()
	{
		// A group row gets the base height plus 5, for example 20 becomes 25; other rows keep the
		// base height.
		int rowHeight = table.getRowHeight();
		int count = tableModel.getRowCount();
		for( int i = 0; i < count; i++ )
		{
			int height = rowHeight;
			// binding group rows are a little bit higher
			if( tableModel.getBindingGroup( i ) != null )
				height += 5;

			// Only changed rows are written, so calling this again triggers no resize for rows
			// that are already right.
			if( table.getRowHeight( i ) != height )
				table.setRowHeight( i, height );
		}
	}

	void updateEnabledStates()
	{
		// enable/disable actions/table
		boolean enable = formDesigner.getMode().isEditable();
		table.setEnabled( enable );
		bindingGroupAction.setEnabled( enable );
		addAction.setEnabled( enable );
		syncAction.setEnabled( enable );

		int selRowCount = table.getSelectedRowCount();
		removeAction.setEnabled( enable && selRowCount > 0 );
		propertiesAction.setEnabled( enable && selRowCount > 0 );

		int rowCount = table.getRowCount();
		// Moving needs at least two rows and a target that the action itself computes as non-null.
		moveUpAction.setEnabled( enable && rowCount > 1 && moveUpAction.getMoveTarget() != null );
		moveDownAction.setEnabled( enable && rowCount > 1 && moveDownAction.getMoveTarget() != null );
	}

	/**
	 * Turns the selected rows into a designer selection: a group row selects the group, a binding
	 * row selects the component named by its target, and targets with no matching component are
	 * dropped.
	 */
	void removeSelectedBindings()
	{
		// do nothing if binding selections are not synchronized
		if( !syncAction.isSelected() )
			return;

		// get selected rows
		int[] selectedRows = table.getSelectedRows();
		if( selectedRows.length == 0 )
			return;

		// get objects
		ArrayList<FormSelectable> objects = new ArrayList<>( selectedRows.length );
		HashSet<String> targets = new HashSet<>();

		FormModel model = formDesigner.getModel();
		for( int selectedRow : selectedRows )
		{
			FormObject object = tableModel.getObject( selectedRow );
			if( object instanceof FormBindingGroup )
			{
				objects.add( (FormBindingGroup) object );
			}
			else // binding
			{
				// The target name is the set key, so two bindings on one component add that
				// component only once.
				String target = ((FormBinding)object).getTarget();

				// avoid duplicate components (if multiple bindings for same component exists)
				if( targets.add( target ) )
				{
					FormComponent target2 = model.getFormComponent( target );
					if( target2 != null )
						objects.add( target2 );
				}
			}
		}
		// If no row maps to a selectable object, the designer selection is left as it was.
		if( objects.isEmpty() )
			return;

		// Detached for the duration so this panel does not react to the "selection0" change it
		// causes itself.
		formDesigner.removePropertyChangeListener( "selection0", modelListener ); // NON-NLS

		FormSelectable[] objectArr = objects.toArray( new FormSelectable[objects.size()] );
		formDesigner.setSelection( objectArr );

		formDesigner.addPropertyChangeListener( "selection0", modelListener ); // NON-NLS
	}

	/**
	 * Maps a designer selection onto rows: a group selects its own row, a component selects every
	 * binding row whose target equals its name, so a component with two bindings selects both
	 * rows. If no row matches, the table selection is kept.
	 */
	void selectBindings( FormSelectable[] rootSelection )
	{
		// do nothing if binding selections are not synchronized
		if( !syncAction.isSelected() )
			return;

		if( rootSelection.length == 0 )
			return;

		// get selected rows
		HashSet<Integer> selRowsSet = new HashSet<>();
		int rowCount = tableModel.getRowCount();
		for( FormSelectable selectable : rootSelection )
		{
			if( selectable instanceof FormBindingGroup )
			{
				int rowno = tableModel.indexOf( (FormBindingGroup) selectable );
				if( rowno >= 0 )
					selRowsSet.add( rowno );
			}
			else if( selectable instanceof FormComponent )
			{
				String name = ((FormComponent)selectable).getName();
				if( name != null )
				{
					for( int i = 0; i < rowCount; i++ )
					{
						FormBinding binding = tableModel.getBinding( i );
						if( binding != null &&
							name.equals( binding.getTarget() ) )
						{
							selRowsSet.add( i );
						}
					}
				}
			}
		}
		if( selRowsSet.isEmpty() )
			return;

		// Raised so the handler ignores the selection events caused below; the finally block
		// resets it even if selecting throws.
		mouseListener.ignoreSelectionEvents = true;
		try
		{
			// set selection
			ListSelectionModel selectionModel = table.getSelectionModel();
			// Marking the changes as adjusting lets listeners treat the clear and the adds as one
			// final change.
			selectionModel.setValueIsAdjusting( true );

			selectionModel.clearSelection();

			for( int rowno : selRowsSet )
				table.addRowSelectionInterval( rowno, rowno );

			selectionModel.setValueIsAdjusting( false );
		}
		finally
		{
			mouseListener.ignoreSelectionEvents = false;
		}

		// The selection events were ignored, so the enabled states of remove, properties and move
		// are refreshed here.
		updateEnabledStates();
	}

	FormObject[] getSelectedObjects()
	{
		int[] rows = table.getSelectedRows();
		return tableModel.getObjectsAt( rows );
	}

	/**
	 * Objects with no row in the current model are skipped; the rows that are found replace the
	 * whole selection.
	 */
	void setSelectedObjects( FormObject[] objects )
	{
		// compute rows for objects
		IntList rows = new IntList( objects.length );
		for( FormObject object : objects )
		{
			int rowno = tableModel.indexOf( object );
			if( rowno >= 0 )
				rows.add( rowno );
		}

		mouseListener.ignoreSelectionEvents = true;
		try
		{
			// set selection
			TableUtils.setSelectedRows( table, rows.toArray() );
		}
		finally
		{
			mouseListener.ignoreSelectionEvents = false;
		}
	}

	/**
	 * Uses only the first selected row; for a binding row it returns the binding's group, which
	 * may be null.
	 */
	FormBindingGroup getSelectedBindingGroup()
	{
		int rowno = table.getSelectedRow();
		if( rowno < 0 )
			return null;

		FormObject object = tableModel.getObject( rowno );
		if( object instanceof FormBindingGroup )
			return (FormBindingGroup)object;
		if( object instanceof FormBinding )
			return ((FormBinding)object).getBindingGroup();

		return null;
	}

	@Override
	public void requestFocus()
	{
		table.requestFocus();
	}

	// while painting is not allowed, only schedule a repaint
	@Override
	public void paint( Graphics g )
	{
		// repaint only schedules another paint, so painting keeps being retried until the designer
		// allows it.
		if( !formDesigner.isPaintAllowed() )
			repaint();
		else
			super.paint( g );
	}
}
