package com.garvodor;

import static com.garvodor.DesignerTestSetup.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;

/**
 * The properties view edits a component's font with the font property editor: the bold button in
 * the font row's cell makes the font italic as a change of the component's default font.
 */
class FontPropertyEditorTest
{
	private final FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );

	@Test
	void italicButtonDerivesItalicFont() throws Exception {
		editFontRow( (view, editor) -> {
			// the cell's italic button (after the bold one, beside the text)
			FontStylePanel styleButtons = find( view.table.getEditorComponent(), FontStylePanel.class );
			((AbstractButton) styleButtons.getComponent( 1 )).doClick();

			assertEquals( new SwingDerivedFont( null, Font.ITALIC, 0, false ), label.getProperty( "font" ) );
			assertEquals( "label.getFont().deriveFont(label.getFont().getStyle() | Font.ITALIC)", editor.getJavaInitializationString() );
		} );
	}

	/**
	 * The font editor's dialog (005 FontEditorPanel2) lists the look and feel's fonts (005
	 * FontListPanel, on the first commit's 003 ListBase, borderless and filling its viewport); a
	 * chosen entry is the property's value, a reference to that look and feel font.
	 */
	@Test
	void chosenLookAndFeelFontIsTheValue() throws Exception {
		editFontRow( (view, editor) -> {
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

	/**
	 * Shows the label on the canvas, starts editing its font row in the properties view and runs
	 * the check with the view and the row's font editor on the event thread.
	 */
	private void editFontRow( BiConsumer<FormPropertiesPanel, FontPropertyEditor> check ) throws Exception {
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, label ), 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { label } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			assertTrue( view.table.editCellAt( DesignerTestSetup.findRow( table, "font" ), 1 ) );
			FontPropertyEditor editor = (FontPropertyEditor) ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor;

			check.accept( view, editor );
		} );
	}
}
