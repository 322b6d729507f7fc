package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.SwingDerivedFont;

/**
 * The properties view edits a component's font with the font property editor: the bold button in
 * the font row's cell makes the font italic as a change of the component's default font.
 */
class FontPropertyEditorTest
{
	private final FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );

	@Test
	void italicButtonDerivesItalicFont() throws Exception {
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, label ), 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { label } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			assertTrue( view.table.editCellAt( DesignerTestSetup.findRow( table, "font" ), 1 ) );
			FontPropertyEditor editor = (FontPropertyEditor) ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor;

			// the cell's italic button (after the bold one, beside the text)
			FontStylePanel styleButtons = find( view.table.getEditorComponent(), FontStylePanel.class );
			((AbstractButton) styleButtons.getComponent( 1 )).doClick();

			assertEquals( new SwingDerivedFont( null, Font.ITALIC, 0, false ), label.getProperty( "font" ) );
			assertEquals( "label.getFont().deriveFont(label.getFont().getStyle() | Font.ITALIC)", editor.getJavaInitializationString() );
		} );
	}
}
