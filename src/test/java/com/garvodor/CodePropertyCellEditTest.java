package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.beans.PropertyEditor;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * A Code Generation row (pre-initialization code) of the properties view is edited in a copy of
 * the row's code editor (005 CodeEditorPropertyEditor has no no-arg constructor, so the cell editor
 * asks the first commit's 003 EditorProvider for it): an edit that is cancelled leaves the row's
 * editor as it was.
 */
class CodePropertyCellEditTest
{
	private final FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );

	@Test
	void codeRowIsEditedInACopyOfItsEditor() throws Exception {
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, button ), 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { button } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			int row = DesignerTestSetup.findRow( table, "JavaCodeGenerator.preInitCode" );
			PropertyEditor rowEditor = table.getEditor( row );
			Object oldValue = rowEditor.getValue();

			assertTrue( view.table.editCellAt( row, 1 ) );
			PropertyEditor cellEditor = ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor;
			assertTrue( cellEditor instanceof CodeEditorPropertyEditor );
			assertNotSame( rowEditor, cellEditor );

			cellEditor.setValue( "count = 1;\n" );
			view.table.getCellEditor().cancelCellEditing();
			assertEquals( oldValue, rowEditor.getValue() );
		} );
	}
}
