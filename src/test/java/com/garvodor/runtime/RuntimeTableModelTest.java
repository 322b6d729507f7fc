package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import com.jgoodies.forms.layout.CellConstraints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

/**
 * A table's model as the table model editor makes it (rows, column names and the column
 * settings: resizable, widths, the values of a combo box cell editor) reaches the table at run
 * time, as the generated code sets it up.
 */
class RuntimeTableModelTest
{
	@Test
	void tableModelWithColumnSettings() throws Exception {
		Vector<Object> row = new Vector<>( Arrays.asList( "Ann", "red" ) );
		SwingTableModel tableModel = new SwingTableModel( new Vector<>( Arrays.asList( row ) ),
			new Vector<>( Arrays.asList( "Name", "Color" ) ) );
		tableModel.setColumnInfo( 0, new SwingTableColumn( false, 40, 0, 120, null ) );
		tableModel.setColumnInfo( 1, new SwingTableColumn( true, 0, 0, 0, new Object[] { "red", "blue" } ) );
		FormModel model = FormLoaderTest.createModel();
		FormComponent table = new FormComponent( "javax.swing.JTable" );
		table.setName( "table" );
		table.setProperty( "model", tableModel );
		((FormContainer) model.getFormComponent( "panel" )).add( table, new FormLayoutConstraints( CellConstraints.class ) );

		ArrayList<Throwable> logged = new ArrayList<>();
		RuntimeLog.setHandler( (message, ex) -> logged.add( ex ) );
		FormCreator creator = new FormCreator( FormLoaderTest.load( FormLoaderTest.save( model ) ) );
		try {
			creator.createAll();
			assertEquals( "[]", logged.toString() );
			JTable jtable = (JTable) creator.getComponent( "table" );
			assertEquals( 1, jtable.getRowCount() );
			assertEquals( "Color", jtable.getColumnName( 1 ) );

			TableColumn name = jtable.getColumnModel().getColumn( 0 );
			assertFalse( name.getResizable() );
			assertEquals( 40, name.getMinWidth() );
			assertEquals( 120, name.getPreferredWidth() );
			JComboBox<?> colors = (JComboBox<?>) ((DefaultCellEditor) jtable.getColumnModel().getColumn( 1 ).getCellEditor()).getComponent();
			assertEquals( 2, colors.getItemCount() );
			assertEquals( "blue", colors.getItemAt( 1 ) );
		} finally {
			RuntimeLog.setHandler( null );
			((JFrame) creator.getComponent( "this" )).dispose();
		}
	}
}
