/*
 * Builds a form of a panel holding a button and reports two errors through the DesignContext. It
 * then checks what the ErrorLog's table, actions and showErrorLog events make of them, from an
 * empty log to a cleared one.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The designer's error log: errors that the designer reports show up as rows (component,
 * message, exception), a double click selects the component, "Clear Log" empties it.
 */
class ErrorLogTest
{
	@Test
	void reportSelectClear() {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );
		ErrorLog log = new ErrorLog( designer );
		ArrayList<Object> shown = new ArrayList<>();
		// Each showErrorLog change event adds its new value to the list, so the list counts the
		// events; the two reports below give two.
		log.addPropertyChangeListener( "showErrorLog", e -> shown.add( e.getNewValue() ) );

		assertFalse( log.clearAction.isEnabled() );

		designer.reportError( "button", "cannot create", new IllegalStateException( "boom" ) );
		// An error with no component name and no exception gives a row whose component cell is
		// null.
		designer.reportError( null, "layout failed", null );

		JTable table = log.errorTable;
		assertEquals( 2, table.getRowCount() );
		assertEquals( "button", table.getValueAt( 0, 0 ) );
		assertEquals( "cannot create", table.getValueAt( 0, 1 ) );
		assertTrue( String.valueOf( table.getValueAt( 0, 2 ) ).contains( "boom" ) );
		assertNull( table.getValueAt( 1, 0 ) );
		assertEquals( "layout failed", table.getValueAt( 1, 1 ) );
		assertEquals( 2, shown.size() );
		assertTrue( log.clearAction.isEnabled() );

		// double click on the first row selects its component in the designer
		table.setSize( 400, 200 );
		// The table was given a size first so that the cell rectangle is real. The click lands one
		// pixel inside row 0, column 1, with a click count of 2.
		java.awt.Rectangle cell = table.getCellRect( 0, 1, true );
		MouseEvent click = new MouseEvent( table, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK,
			cell.x + 1, cell.y + 1, 2, false, MouseEvent.BUTTON1 );
		new ErrorLogListener( log ).mouseClicked( click );
		assertSame( button, designer.getSelectedComponent() );

		// an error without component selects nothing
		table.setRowSelectionInterval( 1, 1 );
		// Row 1 has no component, so the open action is off; row 0 has one, so the action is on.
		assertFalse( log.openAction.isEnabled() );
		table.setRowSelectionInterval( 0, 0 );
		assertTrue( log.openAction.isEnabled() );

		log.clearAction.actionPerformed( null );
		assertEquals( 0, table.getRowCount() );
		assertFalse( log.clearAction.isEnabled() );
	}
}
