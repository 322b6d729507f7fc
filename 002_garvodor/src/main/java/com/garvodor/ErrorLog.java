package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.logging.LogRecord;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The error log of a designer: lists the errors that the designer reports (component, message,
 * exception) and shows the stack trace of the selected one. Fires property "showErrorLog" (true)
 * when errors arrive, so that the host shows the log.
 */
public class ErrorLog
	extends JPanel
{
	final DesignContext designer;
	private final ArrayList<LogRecord> records = new ArrayList<>();
	private final ErrorTableModel tableModel = new ErrorTableModel();

	final JTable errorTable;
	private final JTextArea detailsArea;

	final SharedAction openAction;
	final SharedAction copyAction;
	final ClearAction clearAction;

	public ErrorLog( DesignContext designer ) {
		super( new BorderLayout() );
		this.designer = designer;

		errorTable = new JTable( tableModel );
		errorTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		detailsArea = new JTextArea();
		detailsArea.setEditable( false );

		JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT,
			createScrollPane( errorTable ), new JScrollPane( detailsArea ) );
		splitPane.setResizeWeight( 0.7 );
		add( splitPane, BorderLayout.CENTER );

		openAction = new SharedAction( "Select Component" ) {
			@Override
			public void actionPerformed( ActionEvent e ) {
				int row = errorTable.getSelectedRow();
				if( row >= 0 )
					gotoError( row );
			}
		};
		copyAction = new SharedAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				copySelectedRecords();
			}
		};
		MessageTable.applyActionText( copyAction, MessageTable.copyLogBase );
		clearAction = new ClearAction( this );

		ErrorLogListener listener = new ErrorLogListener( this );
		errorTable.addMouseListener( listener );
		errorTable.getSelectionModel().addListSelectionListener( listener );

		designer.addPropertyChangeListener( "log", this::logChanged );
		updateActionStates();
	}

	private void logChanged( PropertyChangeEvent e ) {
		if( e.getNewValue() instanceof LogRecord )
			addRecords( new LogRecord[] { (LogRecord) e.getNewValue() } );
	}

	/**
	 * The scroll pane of the error table (a host sets its borders).
	 */
	protected JScrollPane createScrollPane( JComponent view ) {
		return new JScrollPane( view );
	}

	/**
	 * The actions of the log (select the component, copy, clear) for a host's tool bar.
	 */
	public ActionGroup createActionGroup() {
		return new ActionGroup( new Action[] { openAction, copyAction, null, clearAction } );
	}

	public boolean isEmpty() {
		return records.isEmpty();
	}

	/**
	 * Focuses the error table (as the structure, properties and bindings views focus theirs).
	 */
	@Override
	public void requestFocus() {
		errorTable.requestFocus();
	}

	public void addRecords( LogRecord[] newRecords ) {
		if( newRecords.length == 0 )
			return;

		int firstRow = records.size();
		for( LogRecord record : newRecords )
			records.add( record );
		tableModel.fireTableRowsInserted( firstRow, records.size() - 1 );
		updateActionStates();

		firePropertyChange( "showErrorLog", false, true );
	}

	public void clear() {
		records.clear();
		tableModel.fireTableDataChanged();
		showRecord( null );
		updateActionStates();
	}

	/**
	 * Selects the component of the error in the given row in the designer, if it names one.
	 */
	void gotoError( int row ) {
		FormComponent component = getComponent( records.get( row ) );
		if( component != null )
			designer.select( component );
	}

	void updateActionStates() {
		int row = errorTable.getSelectedRow();
		openAction.setEnabled( row >= 0 && getComponent( records.get( row ) ) != null );
		copyAction.setEnabled( !records.isEmpty() );
		clearAction.setEnabled( !records.isEmpty() );
	}

	void updateSelection() {
		int row = errorTable.getSelectedRow();
		showRecord( row >= 0 ? records.get( row ) : null );
	}

	/**
	 * Shows the message and stack trace of the given record below the table; null empties it.
	 */
	public void showRecord( LogRecord record ) {
		detailsArea.setText( record != null ? toText( record ) : "" );
		detailsArea.setCaretPosition( 0 );
	}

	private void copySelectedRecords() {
		int[] rows = errorTable.getSelectedRows();
		StringBuilder buf = new StringBuilder();
		if( rows.length == 0 ) {
			for( LogRecord record : records )
				buf.append( toText( record ) ).append( '\n' );
		} else {
			for( int row : rows )
				buf.append( toText( records.get( row ) ) ).append( '\n' );
		}
		StringSelection contents = new StringSelection( buf.toString() );
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents( contents, contents );
	}

	private static String toText( LogRecord record ) {
		StringBuilder buf = new StringBuilder( String.valueOf( record.getMessage() ) );
		if( record.getThrown() != null ) {
			StringWriter out = new StringWriter();
			record.getThrown().printStackTrace( new PrintWriter( out ) );
			buf.append( '\n' ).append( out );
		}
		return buf.toString();
	}

	/**
	 * The designer prefixes the message with the name of the component ("name: message").
	 */
	private FormComponent getComponent( LogRecord record ) {
		String name = getComponentName( record );
		return (name != null) ? designer.getFormComponent( name ) : null;
	}

	private String getComponentName( LogRecord record ) {
		String message = record.getMessage();
		int index = (message != null) ? message.indexOf( ": " ) : -1;
		if( index <= 0 )
			return null;
		String name = message.substring( 0, index );
		return (designer.getFormComponent( name ) != null) ? name : null;
	}

	//---- class ErrorTableModel ----------------------------------------------

	private class ErrorTableModel
		extends AbstractTableModel
	{
		@Override
		public int getRowCount() {
			return records.size();
		}

		@Override
		public int getColumnCount() {
			return 3;
		}

		@Override
		public String getColumnName( int column ) {
			return MessageTable.getString( MessageTable.errorLogKey2 + column );
		}

		@Override
		public Object getValueAt( int rowIndex, int columnIndex ) {
			LogRecord record = records.get( rowIndex );
			String name = getComponentName( record );
			switch( columnIndex ) {
				case 0:
					return name;
				case 1:
					String message = record.getMessage();
					return (name != null) ? message.substring( name.length() + 2 ) : message;
				default:
					return (record.getThrown() != null) ? record.getThrown().toString() : null;
			}
		}
	}
}
