package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.function.BiConsumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormSelectable;

/**
 * The properties view: it lists the selected component's bean properties (once) and its code
 * generation options, and a value set through its table changes the component in the form model.
 */
class FormPropertiesPanelTest
{
	private final FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
	private final FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );

	@Test
	void showsAndEditsSelectedComponent() throws Exception {
		inPropertiesView( button, (view, table) -> {
			int textRow = -1, textRows = 0;
			for( int row = 0; row < table.getRowCount(); row++ ) {
				if( "text".equals( table.getItem( row ).getName() ) ) {
					textRow = row;
					textRows++;
				}
			}
			assertEquals( 1, textRows, "the bean property \"text\" of the selected button is listed once" );

			table.setValueAt( "OK", textRow, 1 );
			assertEquals( "OK", button.getProperty( "text" ) );

			// the "Code Generation" group: the variable name that the code generator reads
			int variableNameRow = findRow( table, "JavaCodeGenerator.variableName" );
			table.setValueAt( "okButton", variableNameRow, 1 );
			assertEquals( "okButton", button.getAuxiliaryPropertyString( "JavaCodeGenerator.variableName", null ) );
		} );
	}

	@Test
	void offersOtherComponentsForReference() throws Exception {
		inPropertiesView( label, (view, table) -> {
			int labelForRow = findRow( table, "labelFor" );
			view.table.editCellAt( labelForRow, 1 );
			Object[] values = ((FormPropertyEditor) ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor).getValues();
			view.table.getCellEditor().cancelCellEditing();
			assertTrue( Arrays.asList( values ).contains( new FormReference( "button" ) ) );
			assertFalse( Arrays.asList( values ).contains( new FormReference( "label" ) ), "no reference to itself" );

			table.setValueAt( new FormReference( "button" ), labelForRow, 1 );
			assertEquals( new FormReference( "button" ), label.getProperty( "labelFor" ) );
		} );
	}

	private static int findRow( PropertyTableModel table, String name ) {
		for( int row = 0; row < table.getRowCount(); row++ ) {
			if( name.equals( table.getItem( row ).getName() ) )
				return row;
		}
		fail( "row \"" + name + "\" is listed" );
		return -1;
	}

	/**
	 * Shows the selected component in a properties view (on the event thread, as the designer).
	 */
	private void inPropertiesView( FormComponent selected, BiConsumer<FormPropertiesPanel, PropertyTableModel> check ) throws Exception {
		DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( null, button, label ) );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			SwingUtilities.invokeAndWait( () -> {
				FormPropertiesPanel view = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { selected } );
				check.accept( view, (PropertyTableModel) view.table.getModel() );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
