package com.garvodor;

import static com.garvodor.DesignerTestSetup.findRow;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;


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
	private final FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "field" );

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
			List<Object> values = Arrays.asList( ((FormPropertyEditor) ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor).getValues() );
			view.table.getCellEditor().cancelCellEditing();
			// the Swing toolkit's filter: the components on the canvas that a label can be for
			assertTrue( values.contains( new FormReference( "field" ) ) );
			assertFalse( values.contains( new FormReference( "button" ) ), "no button" );
			assertFalse( values.contains( new FormReference( "label" ) ), "no reference to itself" );

			table.setValueAt( new FormReference( "field" ), labelForRow, 1 );
			assertEquals( new FormReference( "field" ), label.getProperty( "labelFor" ) );
		} );
	}

	/**
	 * Shows the selected component in a properties view (on the event thread, as the designer) of a
	 * form shown on the canvas.
	 */
	private void inPropertiesView( FormComponent selected, BiConsumer<FormPropertiesPanel, PropertyTableModel> check ) throws Exception {
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, button, label, field ), 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { selected } );
			check.accept( view, (PropertyTableModel) view.table.getModel() );
		} );
	}
}
