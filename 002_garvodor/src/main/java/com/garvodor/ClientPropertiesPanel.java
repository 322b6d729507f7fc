/*
 * Panel for editing a table of ClassFilteredSpec rows through add, edit and remove actions, each
 * reachable both from its button and from a key on the table (Insert or Shift+Insert to add,
 * Delete to remove). setItems replaces the table model, and getItems reads rows back from
 * whichever model is current. The action objects keep a reference to this panel and read its
 * package-visible table and tableModel fields on every run. Button and action enabled states are
 * recomputed on every selection change and in setEnabled.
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
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit client properties.
 */
public class ClientPropertiesPanel
	extends JPanel
{
	/**
	 * Action names that link the table's InputMap entries to its ActionMap entries; both Insert
	 * strokes share ADD_KEY.
	 */
	static private final String ADD_KEY = "add";
	static private final String REMOVE_KEY = "remove";

	/**
	 * Replaced on every setItems call, so callers must read this field each time rather than keep
	 * an old model.
	 */
	AttributeTableModel tableModel;

	/**
	 * Field initializers run before the constructor body, so all three actions exist when the
	 * constructor wires them to keys and buttons.
	 */
	private final CopyRowAction addAction = new CopyRowAction( this );
	final EditRowAction editAction = new EditRowAction( this );
	private final RemoveRowsAction removeAction = new RemoveRowsAction( this );

	public ClientPropertiesPanel() {
		initComponents();

		table.setDefaultRenderer( Object.class, new FormTableCellRenderer() );
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setDefaultRenderer( new TableHeaderRenderer() );
		// With reordering off, view column indexes stay equal to model indexes, which the
		// getColumn(0) and getColumn(1) calls in setItems depend on.
		tableHeader.setReorderingAllowed( false );

		// Insert
		InputMap im = table.getInputMap();
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, InputEvent.SHIFT_DOWN_MASK ), ADD_KEY );

		// Delete
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0), REMOVE_KEY );

		ActionMap am = table.getActionMap();
		// The same action instance serves both the key binding and the button, so disabling an
		// action also stops its key path.
		am.put( ADD_KEY, addAction );
		am.put( REMOVE_KEY, removeAction );

		table.addMouseListener( new ClientPropertiesMouseListener( this ) );

		// update button states on selection change
		table.getSelectionModel().addListSelectionListener( (e) -> updateButtonStates() );

		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );

		// Installs an empty model first so tableModel is non-null before updateButtonStates and
		// any getItems call.
		setItems( new ClassFilteredSpec[0] );
		updateButtonStates();
	}

	/**
	 * Rows come back in the model's sorted order, which can differ from the order passed to
	 * setItems.
	 */
	public ClassFilteredSpec[] getItems() {
		return tableModel.sortedRows();
	}

	public void setItems( ClassFilteredSpec[] items ) {
		tableModel = new AttributeTableModel( items );
		// Header renderer and column width are set after setModel, because setModel can rebuild
		// the table's columns.
		table.setModel( tableModel );

		// configure columns
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		// Text is placed left of the sort icon, and only column 0 gets this renderer.
		headerRenderer.setHorizontalTextPosition( SwingConstants.LEFT );
		headerRenderer.setHorizontalAlignment( SwingConstants.LEFT );
		headerRenderer.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/sort_ascending.svg;7x16" ) );

		TableColumnModel columnModel = table.getColumnModel();
		columnModel.getColumn( 0 ).setHeaderRenderer( headerRenderer );
		columnModel.getColumn( 1 ).setPreferredWidth( 30 );
	}

	private void updateButtonStates() {
		boolean enabled = isEnabled();
		int selectedRowCount = table.getSelectedRowCount();

		// Edit needs exactly one selected row; remove needs at least one. With 3 rows selected,
		// edit is off and remove is on; with none selected, both are off. The add action is never
		// touched here.
		boolean b = enabled && selectedRowCount == 1;
		editAction.setEnabled( b );
		editButton.setEnabled( b );

		b = enabled && selectedRowCount > 0;
		removeAction.setEnabled( b );
		removeButton.setEnabled( b );
	}

	@Override
	public boolean isEnabled() {
		return SwingHelper.isSynthComponentState( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		// Edit and remove buttons are left out because updateButtonStates sets them from both the
		// enabled flag and the selection.
		SwingHelper.setEnabledAll( enabled, new Component[] { label, table, addButton } );
		updateButtonStates();
	}

	/**
	 * Builds a one-column layout with four rows: description text, caption label, growing table,
	 * and a row of buttons.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents  @formatter:off
		LinkLabel linkLabel1 = new LinkLabel();
		label = new StyledLabel();
		TableScrollPane scrollPane1 = new TableScrollPane();
		table = new KeyAwareTable();
		JPanel panel1 = new JPanel(null);
		addButton = new ChooseButton();
		editButton = new ChooseButton();
		removeButton = new ChooseButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			// columns
			"[300,grow,fill]",
			// rows
			"[top]unrel[]" +
			"[grow,fill]" +
			"[center]"));

		//---- linkLabel1 ----
		linkLabel1.setText("<html>Define client properties that you can set in the Properties view. See <a href=\"https://docs.oracle.com/en/java/javase/21/docs/api/java.desktop/javax/swing/JComponent.html#putClientProperty(java.lang.Object,java.lang.Object)\">JComponent.putClientProperty()</a> for details about client properties.</html>");
		add(linkLabel1, "cell 0 0,width 200");

		//---- label ----
		label.setTextWithMnemonic("&Client properties:");
		// Lets the label's mnemonic move focus into the table.
		label.setLabelFor(table);
		add(label, "cell 0 1");

		//======== scrollPane1 ========
		{

			//---- table ----
			table.setPreferredViewportSize(new Dimension(200, 100));
			scrollPane1.setViewportView(table);
		}
		add(scrollPane1, "cell 0 2");
		// The growing filler is added to the button cell first, which leaves the three buttons
		// after it at the right end of the row.
		add(panel1, "cell 0 3,growx");

		//---- addButton ----
		addButton.setTextWithMnemonic("&Add...");
		add(addButton, "cell 0 3,width button");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		add(editButton, "cell 0 3,width button");

		//---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove");
		add(removeButton, "cell 0 3,width button");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents  @formatter:on
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables  @formatter:off
	private StyledLabel label;
	/**
	 * Package-visible so the row actions can read the selection and row count.
	 */
	KeyAwareTable table;
	private ChooseButton addButton;
	private ChooseButton editButton;
	private ChooseButton removeButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables  @formatter:on
}
