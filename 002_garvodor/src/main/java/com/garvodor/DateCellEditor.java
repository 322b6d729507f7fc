/*
 * Edits Date table cells as text. The date is formatted with the default locale's date format for
 * editing and parsed back when editing stops. The parsed Date, or null, is what getCellEditorValue
 * returns.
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

class DateCellEditor
	extends DefaultCellEditor
{
	private final DateFormat dateFormat;
	private Object value;

	DateCellEditor() {
		super( new JTextField() );
		dateFormat = DateFormat.getDateInstance();
	}

	@Override
	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSelected, int row, int column )
	{
		// Reset so a value from an earlier edit is never returned.
		this.value = null;
		((JComponent)getComponent()).setBorder( new RoundedLineBorder( Color.black ) );

		if( value instanceof Date )
			value = dateFormat.format( (Date) value );

		return super.getTableCellEditorComponent( table, value, isSelected, row, column );
	}

	@Override
	public boolean stopCellEditing() {
		String s = (String) super.getCellEditorValue();
		// Empty text commits null instead of being parsed.
		if( s == null || s.length() == 0 ) {
			value = null;
			return super.stopCellEditing();
		}

		try {
			value = dateFormat.parse( s );
		} catch( ParseException ex ) {
			((JComponent)getComponent()).setBorder( new RoundedLineBorder( Color.red ) );
			// Unparsable text turns the border red and keeps the editor open by refusing to stop.
			return false;
		}

		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
