/*
 * Panel that lists client property definitions in a table and lets the user add, edit and remove
 * them. The three actions are wired to the buttons and also to Insert, Shift+Insert and Delete on
 * the table. The actions reach back into the panel's model and propertyTable fields, and
 * setProperties replaces the model wholesale, so the actions always read the current one.
 * Selection changes and enabling the panel both drive updateButtonStates, which limits edit to a
 * single row and remove to a non-empty selection.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

/**
 * Client properties panel.
 */
public class ClientPropertiesPanel
	extends JPanel
	implements ListSelectionListener
{
	private final static String ADD_ACTION_KEY = "add";
	private final static String REMOVE_ACTION_KEY = "remove";

	ClientPropertyTableModel model;

	/**
	 * Each action holds this panel. They are created before the constructor body runs, while model
	 * and propertyTable are still null, and they read those fields only when performed.
	 */
	private final AddPropertyAction addAction = new AddPropertyAction( this );
	final EditPropertyAction editAction = new EditPropertyAction( this );
	private final RemovePropertyAction removeAction = new RemovePropertyAction( this );

	public ClientPropertiesPanel() {
		initComponents();

		// configure property table
		propertyTable.setDefaultRenderer( Object.class, new FormTableCellRenderer() );
		JTableHeader header = propertyTable.getTableHeader();
		header.setDefaultRenderer( new TableHeaderRenderer() );
		header.setReorderingAllowed( false );

		// register keys Ins and Del (add and remove properties)
		InputMap im = propertyTable.getInputMap();
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		// Shift+Insert maps to the same action. AddPropertyAction checks the Shift modifier on the
		// event and then prefills the dialog with a copy of the selected row.
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK ), ADD_ACTION_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );
		ActionMap am = propertyTable.getActionMap();
		am.put( ADD_ACTION_KEY, addAction );
		am.put( REMOVE_ACTION_KEY, removeAction );

		propertyTable.addMouseListener( new TableMouseListener( this ) );
		propertyTable.getSelectionModel().addListSelectionListener( this );

		// connect action listeners to buttons
		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );

		// Installs an initial empty model, so model is not null once the constructor returns.
		setProperties( new ClientProperty[0] );

		updateButtonStates();
	}

	/**
	 * Returns a freshly sorted array that does not depend on the table's row order, since new rows
	 * are appended unsorted at the end.
	 */
	public ClientProperty[] getProperties() {
		return model.getSortedProperties();
	}

	/**
	 * The passed array is copied into a new list and sorted by key, then by component classes.
	 */
	public void setProperties( ClientProperty[] props ) {
		model = new ClientPropertyTableModel( props );
		propertyTable.setModel( model );

		// This header renderer with the sort icon is set up after setModel so that it applies to
		// the column of the new model.
		TableHeaderRenderer sortRenderer = new TableHeaderRenderer();
		sortRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		sortRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		sortRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.png" ) );
		propertyTable.getColumnModel().getColumn( 0 ).setHeaderRenderer( sortRenderer );
	}

	private void updateButtonStates() {
		boolean enabled = isEnabled();
		int rowCount = propertyTable.getSelectedRowCount();

		// Edit needs exactly one selected row and remove needs at least one; both are off while
		// the panel is disabled. The add action has no selection rule and is not toggled here.
		boolean singleSelection = enabled && rowCount == 1;
		editAction.setEnabled( singleSelection );
		editButton.setEnabled( singleSelection );

		boolean nonEmptySelection = enabled && rowCount > 0;
		removeAction.setEnabled( nonEmptySelection );
		removeButton.setEnabled( nonEmptySelection );
	}

	@Override
	public boolean isEnabled() {
		return SwingHelper.isSynthComponentState( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );

		// Only the label, the table and the add button follow the enabled flag directly. Edit and
		// remove are then recomputed from the selection.
		SwingHelper.setEnabledAll( enabled, new Component[] { label, propertyTable, addButton } );
		updateButtonStates();
	}

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		updateButtonStates();
	}

	private void initComponents() {
		HintLabel2 hintLabel1 = new HintLabel2();
		label = new MnemonicLabel();
		TableScrollPane tableScrollPane = new TableScrollPane();
		propertyTable = new KeyAwareTable();
		JPanel panel1 = new JPanel();
		addButton = new EditButton();
		editButton = new EditButton();
		removeButton = new EditButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[300,grow,fill]",
			// rows
			"[top]" +
			"unrel" +
			"[]" +
			"[grow,fill]" +
			"[center]" ) );

		//---- hintLabel1 ----
		hintLabel1.setText( "<html>Define client properties that you can set in the Properties view. See <a href=\"http://docs.oracle.com/javase/7/docs/api/javax/swing/JComponent.html#putClientProperty(java.lang.Object,%20java.lang.Object)\">JComponent.putClientProperty()</a> for details about client properties.</html>" );
		add( hintLabel1, "cell 0 0,width 200" );

		//---- label ----
		label.setTextWithMnemonic( "&Client properties:" );
		label.setLabelFor( propertyTable );
		add( label, "cell 0 1" );

		//======== tableScrollPane ========
		{

			//---- propertyTable ----
			propertyTable.setPreferredViewportSize(new Dimension(200, 100));
			tableScrollPane.setViewportView( propertyTable );
		}
		add( tableScrollPane, "cell 0 2" );

		//======== panel1 ========
		{
			panel1.setLayout( new MigLayout(
				"insets 0",
				// columns
				"[grow,fill]" +
				"0" +
				"[button,fill]" +
				"[button,fill]" +
				"[button,fill]",
				// rows
				"[center]" ) );

			//---- addButton ----
			addButton.setTextWithMnemonic( "&Add..." );
			panel1.add( addButton, "cell 1 0" );

			//---- editButton ----
			editButton.setTextWithMnemonic( "&Edit..." );
			panel1.add( editButton, "cell 2 0" );

			//---- removeButton ----
			removeButton.setTextWithMnemonic( "&Remove" );
			panel1.add( removeButton, "cell 3 0" );
		}
		add( panel1, "cell 0 3" );
	}

	private MnemonicLabel label;
	KeyAwareTable propertyTable;
	private EditButton addButton;
	private EditButton editButton;
	private EditButton removeButton;
}
