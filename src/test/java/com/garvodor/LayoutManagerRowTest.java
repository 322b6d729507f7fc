package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormSelectable;

/**
 * The properties view's layout manager row of a container: its combo box lists the layouts by name
 * with the current one chosen, and choosing another changes the container's layout.
 */
class LayoutManagerRowTest
{
	@Test
	void layoutIsChosenInTheRow() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "button" ) );
		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { panel } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			assertTrue( view.table.editCellAt( DesignerTestSetup.findRow( table, "layout" ), 1 ) );
			JComboBox<?> combo = DesignerTestSetup.find( view.table.getEditorComponent(), JComboBox.class );
			assertEquals( "FlowLayout", String.valueOf( combo.getSelectedItem() ) );

			for( int i = 0; i < combo.getItemCount(); i++ ) {
				if( "BorderLayout".equals( String.valueOf( combo.getItemAt( i ) ) ) )
					combo.setSelectedIndex( i );
			}
			// the choice ends the edit (as a click on the item does)
			assertFalse( view.table.isEditing() );
			// the row changes the layout later on the event thread
			SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			EventQueue.invokeLater( loop::exit );
			loop.enter();
			assertSame( BorderLayout.class, panel.getLayout().getLayoutClass() );
		} );
	}
}
