package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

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
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame,
				DesignerTestSetup.newForm( FlowLayout.class, label ), 400, 300 );
			SwingUtilities.invokeAndWait( () -> {
				FormPropertiesPanel view = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { label } );
				PropertyTableModel table = (PropertyTableModel) view.table.getModel();
				int fontRow = -1;
				for( int row = 0; row < table.getRowCount(); row++ ) {
					if( "font".equals( table.getItem( row ).getName() ) )
						fontRow = row;
				}
				assertTrue( view.table.editCellAt( fontRow, 1 ) );
				FontPropertyEditor editor = (FontPropertyEditor) ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor;

				// the cell's italic button (after the bold one, beside the text)
				FontStylePanel styleButtons = find( view.table.getEditorComponent(), FontStylePanel.class );
				((AbstractButton) styleButtons.getComponent( 1 )).doClick();

				assertEquals( new SwingDerivedFont( null, Font.ITALIC, 0, false ), label.getProperty( "font" ) );
				assertEquals( "label.getFont().deriveFont(label.getFont().getStyle() | Font.ITALIC)", editor.getJavaInitializationString() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	private static <T> T find( Component component, Class<T> type ) {
		if( type.isInstance( component ) )
			return type.cast( component );
		if( component instanceof Container ) {
			for( Component child : ((Container) component).getComponents() ) {
				T found = find( child, type );
				if( found != null )
					return found;
			}
		}
		return null;
	}
}
