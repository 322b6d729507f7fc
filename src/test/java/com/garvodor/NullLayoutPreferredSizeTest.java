/*
 * Puts a button with width 80 into a null-layout panel, opens the width row's cell editor to get
 * its property editor, and checks both directions: the text Preferred becomes -1 in the
 * constraints, and -1 shows as Preferred again.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyEditor;

import org.junit.jupiter.api.Test;

import com.garvodor.runtime.NullLayout;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormSelectable;

/**
 * The properties view of a component in a panel without layout manager (null layout): its
 * "width" row edits with the editor whose tag "Preferred" stands for -1 (the component's
 * preferred size).
 */
class NullLayoutPreferredSizeTest
{
	@Test
	void widthRowPicksPreferredSize() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", NullLayout.class );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "width", 80 );
		panel.add( button, constraints );

		DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { button } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			int row = DesignerTestSetup.findRow( table, "width" );
			view.table.editCellAt( row, 1 );
			PropertyEditor editor = ((PropertyCellEditor) view.table.getCellEditor()).propertyEditor;
			// The edit is cancelled once the editor is taken, so the value below goes in through
			// the table model rather than through an open cell.
			view.table.getCellEditor().cancelCellEditing();
			assertTrue( editor instanceof PreferredSizeEditor, "the width row has its editor" );

			editor.setAsText( "Preferred" );
			// Writes the editor's value through the table model, which carries it into the form
			// constraints, replacing 80.
			table.setValueAt( editor.getValue(), row, 1 );
			assertEquals( -1, constraints.getPropertyInt( "width", -1 ) );
			// The reverse direction: -1 set as the value must show as the tag text.
			editor.setValue( -1 );
			assertEquals( "Preferred", editor.getAsText() );
		} );
	}
}
