package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * A color property typed in the properties table as text: "r, g, b[, a]" components, hex
 * forms, and an error for a wrong number of components; the color row's cell takes the text.
 */
class ColorPropertyTextTest
{
	@Test
	void componentsAndHex() {
		ColorEditor editor = new ColorEditor();

		editor.setAsText( "12, 34, 56" );
		assertEquals( new Color( 12, 34, 56 ), editor.getValue() );

		editor.setAsText( "12,34,56,78" );
		assertEquals( new Color( 12, 34, 56, 78 ), editor.getValue() );

		editor.setAsText( "#102030" );
		assertEquals( new Color( 0x10, 0x20, 0x30 ), editor.getValue() );
		assertEquals( "#102030", editor.getAsText().toLowerCase() );

		assertThrows( IllegalArgumentException.class, () -> editor.setAsText( "1, 2" ) );
	}

	@Test
	void colorTypedInTheCellIsApplied() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, label ), 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { label } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			assertTrue( view.table.editCellAt( DesignerTestSetup.findRow( table, "foreground" ), 1 ) );
			// the cell's text field (beside the color chooser's button)
			JTextComponent field = DesignerTestSetup.find( view.table.getEditorComponent(), JTextComponent.class );
			assertNotNull( field );
			field.setText( "#ff0000" );
			assertTrue( view.table.getCellEditor().stopCellEditing() );
			assertEquals( Color.red.getRGB(), ((Color) label.getProperty( "foreground" )).getRGB() );
		} );
	}
}
