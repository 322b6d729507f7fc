/*
 * Builds a FlowLayout panel holding a button, a label and a text field, selects the label and the
 * button on a designer canvas and runs the "duplicate" action. It then checks where the two copies
 * land, the names they get and that they become the new selection.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;


import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

/**
 * Edit > Duplicate (the designer's "duplicate" action): in a FlowLayout panel the copies go after
 * the last duplicated component, get new names and are selected.
 */
class DuplicateComponentsTest
{
	@Test
	void copiesGoAfterTheLastComponent() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" );
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "textField1" );
		FormModel model = DesignerTestSetup.newForm( FlowLayout.class, button, label, field );
		FormContainer panel = (FormContainer) model.getRoot().getComponent( 0 );

		DesignerTestSetup.onCanvas( model, 400, 300, designer -> {
			// The selection lists label1 before button1, the reverse of panel order. The copies
			// follow this selection order: label2 at index 2, then button2 at index 3.
			designer.setSelection( new FormSelectable[] { label, button } );
			assertTrue( designer.getAction( "duplicate" ).isEnabled() );
			designer.getAction( "duplicate" ).actionPerformed( new ActionEvent( designer, 0, "duplicate" ) );

			// Worked positions: before the action the panel holds button1 at 0, label1 at 1 and
			// textField1 at 2. The last duplicated component, label1, sits at 1, so the copies go
			// in at 2 and 3 and textField1 moves to 4, giving 5 children.
			assertEquals( 5, panel.getComponentCount() );
			assertSame( field, panel.getComponent( 4 ) );
			FormComponent copy1 = panel.getComponent( 2 );
			FormComponent copy2 = panel.getComponent( 3 );
			assertEquals( "label2", copy1.getName() );
			assertEquals( "button2", copy2.getName() );
			assertArrayEquals( new FormSelectable[] { copy1, copy2 }, designer.getSelection() );
		} );
	}
}
