/*
 * Table cell editor for Date values in a text field. It shows a date in the default locale date
 * format and parses the text back when editing stops. getCellEditorValue returns the parsed Date,
 * or null for empty text.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

class DateCellEditor
	extends DefaultCellEditor
{
	private final DateFormat dateFormat = DateFormat.getDateInstance();

	private Object parsedValue;

	DateCellEditor() {
		super( new JTextField() );
	}

	@Override
	public Component getTableCellEditorComponent( JTable table, Object value,
		boolean isSelected, int row, int column )
	{
		// Resets the result so that a value parsed in an earlier edit is never returned for this
		// one, and restores the black border after a failed parse.
		parsedValue = null;

		((JComponent)getComponent()).setBorder( new LineBorder( Color.black ) );

		if( value instanceof Date )
			value = dateFormat.format( (Date) value );

		return( super.getTableCellEditorComponent( table, value, isSelected, row, column ) );
	}

	@Override
	public boolean stopCellEditing() {
		String str = (String) super.getCellEditorValue();
		if( str == null || str.length() == 0 ) {
			parsedValue = null;
			return( super.stopCellEditing() );
		}

		try {
			parsedValue = dateFormat.parse( str );
		} catch( ParseException ex ) {
			JComponent c = (JComponent) getComponent();
			c.setBorder( new LineBorder( Color.red ) );
			// Returning false keeps the editor open with a red border until the text parses or is
			// cleared.
			return( false );
		}

		return( super.stopCellEditing() );
	}

	@Override
	public Object getCellEditorValue() {
		return( parsedValue );
	}
}
