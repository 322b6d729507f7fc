/*
 * Lets the user list, add, edit and remove client property definitions in a table with Add, Edit
 * and Remove buttons. The panel owns the table, its model and three actions; the actions reach
 * back into the package-private table and tableModel fields to read the selection and change rows.
 * Callers load definitions with setProperties, which replaces the whole model, and read them back
 * sorted with getProperties. Every selection change and every enable change runs updateButtons, so
 * buttons and key bindings stay in step with the selection.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

//---- class ClientPropertiesPanel ------------------------------------------

/**
 * Panel that handles client properties.
 *
 */
@SuppressWarnings( "serial" )
public class ClientPropertiesPanel
	extends JPanel
{
	/**
	 * Action-map keys linking the Insert and Delete key strokes to the add and remove actions.
	 */
	private static final String ADD_ACTION_KEY = "add"; //NON-NLS
	private static final String REMOVE_ACTION_KEY = "remove";  //NON-NLS

	/**
	 * Replaced by each setProperties call, and read by the actions through their owner, so they
	 * always act on the model currently shown.
	 */
	ClientPropertiesTableModel tableModel;

	private final AddPropertyAction addAction = new AddPropertyAction( this );
	/**
	 * Package-private so that TableMouseListener, given this panel, can reach it.
	 */
	final EditPropertyAction editAction = new EditPropertyAction( this );
	private final RemoveRowsAction removeAction = new RemoveRowsAction( this );

	//---- constructor --------------------------------------------------------

	public ClientPropertiesPanel() {
		// Must run first, because the steps below use table and the buttons, which stay null until
		// initComponents creates them.
		initComponents();
		table.setDefaultRenderer( Object.class, new FormTableCellRenderer() );
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setDefaultRenderer( new TableHeaderRenderer() );
		tableHeader.setReorderingAllowed( false );

		InputMap inputMap = table.getInputMap();
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		// Shift+Insert is bound to the same add action as Insert, and the event keeps the Shift
		// modifier; AddPropertyAction then starts from a copy of the selected row, named with a
		// "Copy" suffix.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK ), ADD_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );

		ActionMap actionMap = table.getActionMap();
		actionMap.put( ADD_ACTION_KEY, addAction );
		actionMap.put( REMOVE_ACTION_KEY, removeAction );

		table.addMouseListener( new TableMouseListener( this ) );

		// Keeps Edit and Remove in step with the selection, whether it changes by mouse, keyboard
		// or an action selecting a new row.
		table.getSelectionModel().addListSelectionListener( ev -> updateButtons() );

		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );

		// init with empty properties
		setProperties( new ClientPropertyDef[0] );

		// Sets the starting state after the empty model is installed: with no selection, Edit and
		// Remove start disabled.
		updateButtons();
	}

	//---- interface ----------------------------------------------------------

	public ClientPropertyDef[] getProperties() {
		// Rows can be out of order after adds and edits, since the model appends and replaces rows
		// without re-sorting; this call returns a freshly sorted copy.
		return tableModel.getSortedProperties();
	}

	/**
	 * Builds a new model from the array, sorted by the model's comparator, and sets it on the
	 * table. The key column's header renderer is rebuilt each time, because setting a model can
	 * rebuild the table's columns.
	 */
	public void setProperties( ClientPropertyDef[] client ) {
		tableModel = new ClientPropertiesTableModel( client );
		table.setModel( tableModel );

		// column Key:
		// display sort arrow in header to indicate how the table is sorted,
		// although sorting by user is disabled
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		headerRenderer.setHorizontalTextPosition( JLabel.LEFT );
		headerRenderer.setHorizontalAlignment( JLabel.LEFT );
		// Text left of the icon and left-aligned, so the arrow icon follows the "Key" header text.
		headerRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) ); //NON-NLS
		table.getColumnModel().getColumn( 0 ).setHeaderRenderer( headerRenderer );
	}

	private void updateButtons() {
		boolean enabled = isEnabled();

		int selectedRowCount = table.getSelectedRowCount();
		// Edit needs exactly one selected row, while Remove works on any non-empty selection; with
		// three rows selected, Edit is disabled and Remove enabled. Both the action and its button
		// are set, since key bindings call the action directly.
		boolean enabledEditRemove = enabled && (selectedRowCount == 1);
		editAction.setEnabled( enabledEditRemove );
		editButton.setEnabled( enabledEditRemove );

		boolean enabledRemove = enabled && (selectedRowCount > 0);
		removeAction.setEnabled( enabledRemove );
		removeButton.setEnabled( enabledRemove );
	}

	@Override
	public boolean isEnabled() {
		// updateButtons reads this, so the buttons follow whatever state this method reports.
		return SwingHelper.isSynthComponentState( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		// Only the label, the table and the Add button are switched here; Edit and Remove are left
		// to updateButtons, which also weighs the selection.
		LookAndFeelUtils.setEnabled( enabled, new Component[] { label, table, addButton } );
		updateButtons();
	}

	//---- GUI ----------------------------------------------------------------

	private void initComponents() {
		HintLabel2 htmlLabel = new HintLabel2();
		label = new MnemonicLabel();
		TableScrollPane scrollPane = new TableScrollPane();
		table = new KeyAwareTable();
		JPanel buttonPanel = new JPanel();
		addButton = new EditButton();
		editButton = new EditButton();
		removeButton = new EditButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0", //NON-NLS
			"[300,grow,fill]", //NON-NLS
			"[top]unrel[][grow,fill][center]" ) ); //NON-NLS

		//---- htmlLabel ----
		htmlLabel.setText( "<html>Define client properties that you can set in the Properties view. " +
			"See <a href=\"https://docs.oracle.com/javase/8/docs/api/javax/swing/JComponent.html#putClientProperty(java.lang.Object,%20java.lang.Object)\">JComponent.putClientProperty()</a> " +
			"for details about client properties.</html>" ); //NON-NLS
		// Fixed width of 200 lets the HTML text wrap within the 300-pixel growing column.
		add( htmlLabel, "cell 0 0,width 200" ); //NON-NLS

		//---- label ----
		label.setTextWithMnemonic( "&Client properties:" ); //NON-NLS
		// Links the label's mnemonic to the table, so the key moves focus into the table.
		label.setLabelFor( table );
		add( label, "cell 0 1" ); //NON-NLS

		//---- table ----
		table.setPreferredViewportSize( new Dimension( 200, 100 ) );
		scrollPane.setViewportView( table );
		add( scrollPane, "cell 0 2" ); //NON-NLS

		//======== buttonPanel ========
		{
			// The empty first column grows and takes the free width, pushing the three buttons to
			// the right edge.
			buttonPanel.setLayout( new MigLayout(
				"insets 0", //NON-NLS
				"[grow,fill]0[button,fill][button,fill][button,fill]", //NON-NLS
				"[center]" ) ); //NON-NLS

			//---- addButton ----
			addButton.setTextWithMnemonic( "&Add..." ); //NON-NLS
			buttonPanel.add( addButton, "cell 1 0" ); //NON-NLS

			//---- editButton ----
			editButton.setTextWithMnemonic( "&Edit..." ); //NON-NLS
			buttonPanel.add( editButton, "cell 2 0" ); //NON-NLS

			//---- removeButton ----
			removeButton.setTextWithMnemonic( "&Remove" ); //NON-NLS
			buttonPanel.add( removeButton, "cell 3 0" ); //NON-NLS
		}
		add( buttonPanel, "cell 0 3" ); //NON-NLS
	}

	private MnemonicLabel label;
	/**
	 * Package-private so the add, edit and remove actions can read the selection and move it to a
	 * new row.
	 */
	KeyAwareTable table;
	private EditButton addButton;
	private EditButton editButton;
	private EditButton removeButton;
}
