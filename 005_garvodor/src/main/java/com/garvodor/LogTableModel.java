/*
 * Table model over an append-only list of log records. addRecords appends in one batch and
 * clearRecords empties the list. Each row shows the source method, the formatted message and a
 * summary of any attached throwable.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.logging.LogRecord;

import javax.swing.table.AbstractTableModel;

/**
 * Model for the log table in the log dialog.
 * 
 * @exclude
 */
class LogTableModel
	extends AbstractTableModel
{
	private static final int METHOD_COLUMN = 0;
	private static final int MESSAGE_COLUMN = 1;
	private static final int EXCEPTION_COLUMN = 2;
	private static final int EXTRA_COLUMN = 3;

	private final ArrayList<LogRecord> records = new ArrayList<LogRecord>();

	void addRecords( LogRecord[] newRecords ) {
		int startIndex = records.size();
		records.ensureCapacity( startIndex + newRecords.length );
		for( LogRecord record : newRecords )
			records.add( record );
		// One insert event covers the whole appended range; e.g. 5 existing rows plus 3 new ones
		// fires rows 5 to 7.
		fireTableRowsInserted( startIndex, records.size() - 1 );
	}

	void clearRecords() {
		records.clear();
		fireTableDataChanged();
	}

	LogRecord getRecord( int rowIndex ) {
		return records.get( rowIndex );
	}

	@Override
	public String getColumnName( int column ) {
		switch( column ) {
			case METHOD_COLUMN:
				return Messages.getString( 2818 );
			case MESSAGE_COLUMN:
				return Messages.getString( 2819 );
			case EXCEPTION_COLUMN:
				return Messages.getString( 2820 );
		}
		return null;
	}

	@Override
	public int getColumnCount() {
		// Yields three columns, so index EXTRA_COLUMN is never queried.
		return EXTRA_COLUMN;
	}

	@Override
	public int getRowCount() {
		return records.size();
	}

	@Override
	public Object getValueAt( int rowIndex, int columnIndex ) {
		LogRecord record = records.get( rowIndex );

		switch( columnIndex ) {
			case METHOD_COLUMN:
				return record.getSourceMethodName();
			case MESSAGE_COLUMN:
				// Rendered through the dialog's shared formatter rather than taken as the raw
				// message string.
				return LogDialog.formatter.formatMessage( record );
			case EXCEPTION_COLUMN:
				Throwable thrown = record.getThrown();
				if( thrown != null ) {
					// Shown as the short class name, followed by ": " and the message when there
					// is one; null when nothing was thrown.
					String str = StringUtils.getShortClassName( thrown.getClass() );
					String msg = thrown.getMessage();
					if( msg != null )
						str += ": " + msg;
					return str;
				}
				return null;
		}

		return null;
	}
}
