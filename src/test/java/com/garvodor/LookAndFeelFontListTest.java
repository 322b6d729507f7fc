package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;

import javax.swing.JTabbedPane;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.SwingFont;

/**
 * The font editor's dialog (005 FontEditorPanel2) lists the look and feel's fonts (005
 * FontListPanel, on the first commit's 003 ListBase, borderless and filling its viewport); a
 * chosen entry is the property's value, a reference to that look and feel font.
 */
class LookAndFeelFontListTest
{
	private final FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );

	@Test
	void chosenLookAndFeelFontIsTheValue() throws Exception {
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, label ), 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { label } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			assertTrue( view.table.editCellAt( DesignerTestSetup.findRow( table, "font" ), 1 ) );
			FontPropertyEditor editor = (FontPropertyEditor) ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor;

			FontEditorPanel2 dialog = (FontEditorPanel2) editor.getCustomEditor();
			FontListPanel fonts = find( dialog, FontListPanel.class );
			find( dialog, JTabbedPane.class ).setSelectedComponent( fonts );
			ListBase<?> list = fonts.getList();
			assertNull( list.getBorder() );

			ListModel<?> model = list.getModel();
			int index = -1;
			for( int i = 0; i < model.getSize(); i++ ) {
				if( "Label.font".equals( ((LabeledValue) model.getElementAt( i )).label ) )
					index = i;
			}
			list.setSelectedIndex( index );
			assertEquals( new SwingFont( "Label.font" ), editor.getValue() );
		} );
	}
}
