package com.garvodor;

import com.garvodor.model.FormBinding;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The columns of a table binding: the table of the binding's sub-bindings (one column binding a
 * row, with its column name and source path), as the table binding tab of the binding dialog
 * shows them.
 */
public class FormBindingsTablePanel
	extends JPanel
{
	private final MnemonicLabel sourceLabel = new MnemonicLabel();
	private final KeyAwareTable table = new KeyAwareTable();
	private final JButton addButton = new JButton( "Add..." );
	private final JButton addMultipleButton = new JButton( "Add Multiple..." );
	private final JButton editButton = new JButton( "Edit..." );
	private final JButton removeButton = new JButton( "Remove" );
	private final ColumnsModel model = new ColumnsModel();

	DesignContext designer;
	Class<?> rowType;
	Class<?> columnType;
	String targetClassName;

	/**
	 * Tells which bundle keys are taken (by the form's bundles and the edited bindings).
	 */
	MessageResolver keyValidator;

	/**
	 * The sub-bindings; null until set or edited.
	 */
	private FormBinding[] bindings;

	public FormBindingsTablePanel() {
		super( new BorderLayout( 0, 4 ) );

		table.setModel( model );
		table.getSelectionModel().addListSelectionListener( e -> updateEnabledState() );
		sourceLabel.setLabelFor( table );
		addButton.addActionListener( e -> addBinding() );
		addMultipleButton.addActionListener( e -> addBindings( AddColumnBindingsDialog.showDialog( this ) ) );
		editButton.addActionListener( e -> editSelectedBinding() );
		removeButton.addActionListener( e -> removeSelectedBindings() );
		table.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e ) {
				if( e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( e ) )
					editSelectedBinding();
			}
		} );

		JPanel buttons = new JPanel( new GridLayout( 4, 1, 0, 4 ) );
		buttons.setOpaque( false );
		buttons.add( addButton );
		buttons.add( addMultipleButton );
		buttons.add( editButton );
		buttons.add( removeButton );
		JPanel buttonPanel = new JPanel( new BorderLayout() );
		buttonPanel.setOpaque( false );
		buttonPanel.add( buttons, BorderLayout.NORTH );

		add( sourceLabel, BorderLayout.NORTH );
		add( new JScrollPane( table ), BorderLayout.CENTER );
		add( buttonPanel, BorderLayout.EAST );
		updateEnabledState();
	}

	public void setContext( DesignContext designer ) {
		this.designer = designer;
	}

	public void setFilter( MessageResolver keyValidator ) {
		this.keyValidator = keyValidator;
	}

	public KeyAwareTable getTable() {
		return table;
	}

	public FormBinding[] getBindings() {
		return bindings;
	}

	public void setBindings( FormBinding[] bindings ) {
		this.bindings = bindings;
		model.fireTableDataChanged();
		updateEnabledState();
	}

	/**
	 * Whether the panel holds sub-bindings (set or edited), possibly none.
	 */
	public boolean hasSubBindings() {
		return bindings != null;
	}

	public int getBindingCount() {
		return (bindings != null) ? bindings.length : 0;
	}

	/**
	 * The source of the rows: "&lt;source&gt;" or "&lt;source&gt; - &lt;path&gt;".
	 */
	public void setLabel( RichText label ) {
		sourceLabel.setRichText( label );
	}

	/**
	 * Shows the source of the rows (as the panel's label does) in the label of a column dialog.
	 */
	void initSourceLabel( MnemonicLabel label ) {
		label.setRichText( sourceLabel.getRichText() );
	}

	public void setMnemonic( char mnemonic ) {
		sourceLabel.setDisplayedMnemonic( mnemonic );
	}

	public void setRowType( Class<?> rowType ) {
		this.rowType = rowType;
	}

	public void setColumnType( Class<?> columnType ) {
		this.columnType = columnType;
	}

	public void setTargetClassName( String targetClassName ) {
		this.targetClassName = targetClassName;
	}

	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		sourceLabel.setEnabled( enabled );
		table.setEnabled( enabled );
		updateEnabledState();
	}

	private void updateEnabledState() {
		addButton.setEnabled( isEnabled() );
		addMultipleButton.setEnabled( isEnabled() );
		editButton.setEnabled( isEnabled() && table.getSelectedRowCount() == 1 );
		removeButton.setEnabled( isEnabled() && table.getSelectedRowCount() > 0 );
	}

	/**
	 * Opens the column binding dialog for a new column; adds it when accepted.
	 */
	private void addBinding() {
		FormBinding binding = new FormBinding();
		ColumnBindingDialog dialog = createColumnDialog( binding, BindingResources.getString( 3338 ) );
		if( dialog.showAndGetResult() == 0 )
			addBindings( new FormBinding[] { binding } );
	}

	/**
	 * Opens the column binding dialog for the selected column; it changes the binding in place
	 * when accepted.
	 */
	private void editSelectedBinding() {
		int row = table.getSelectedRow();
		if( !isEnabled() || row < 0 || table.getSelectedRowCount() != 1 )
			return;

		ColumnBindingDialog dialog = createColumnDialog( bindings[row], BindingResources.getString( 3339 ) );
		dialog.showAndGetResult();
		if( dialog.modified )
			model.fireTableRowsUpdated( row, row );
	}

	private ColumnBindingDialog createColumnDialog( FormBinding binding, String title ) {
		Window window = BasicDialog.windowOf( this );
		ColumnBindingDialog dialog = (window instanceof Dialog)
			? new ColumnBindingDialog( this, (Dialog) window, binding )
			: new ColumnBindingDialog( this, (Frame) window, binding );
		dialog.setTitle( title );
		return dialog;
	}

	/**
	 * Appends the column bindings (none if null) and selects the first of them.
	 */
	private void addBindings( FormBinding[] newBindings ) {
		if( newBindings == null || newBindings.length == 0 )
			return;

		int row = getBindingCount();
		java.util.List<FormBinding> list = new java.util.ArrayList<>( java.util.Arrays.asList( (bindings != null) ? bindings : new FormBinding[0] ) );
		list.addAll( java.util.Arrays.asList( newBindings ) );
		setBindings( list.toArray( new FormBinding[list.size()] ) );
		table.setRowSelectionInterval( row, row );
	}

	private void removeSelectedBindings() {
		int[] rows = table.getSelectedRows();
		if( rows.length == 0 )
			return;

		java.util.List<FormBinding> list = new java.util.ArrayList<>( java.util.Arrays.asList( bindings ) );
		for( int i = rows.length - 1; i >= 0; i-- )
			list.remove( rows[i] );
		setBindings( list.toArray( new FormBinding[list.size()] ) );

		// select the row that followed the first removed one
		int row = Math.min( rows[0], getBindingCount() - 1 );
		if( row >= 0 )
			table.setRowSelectionInterval( row, row );
	}

	//---- class ColumnsModel -------------------------------------------------

	private class ColumnsModel
		extends AbstractTableModel
	{
		private final String[] columnNames = { "Column", "Source Path" };

		@Override
		public int getRowCount() {
			return getBindingCount();
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName( int column ) {
			return columnNames[column];
		}

		@Override
		public Object getValueAt( int row, int column ) {
			FormBinding binding = bindings[row];
			if( column != 0 )
				return binding.getSourcePath();

			// a localized name (prepared by MessageUtils.prepareBinding) shows its text
			Object name = binding.getProperty( "columnName" );
			return (name instanceof I18nMessage) ? ((I18nMessage) name).getText() : name;
		}
	}
}
