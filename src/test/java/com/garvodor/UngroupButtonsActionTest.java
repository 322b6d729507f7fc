package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;

/**
 * Ungroup Buttons (the designer's "ungroup-buttons" action): the selected buttons leave their
 * button group; a group left with one button is removed from the form with that button's reference.
 */
class UngroupButtonsActionTest
{
	@Test
	void ungroupsSelectedButtons() {
		FormComponent a = DesignerTestSetup.newComponent( "javax.swing.JRadioButton", "a" );
		FormComponent b = DesignerTestSetup.newComponent( "javax.swing.JRadioButton", "b" );
		FormComponent c = DesignerTestSetup.newComponent( "javax.swing.JRadioButton", "c" );
		FormModel model = DesignerTestSetup.newForm( FlowLayout.class, a, b, c );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		ActionEvent e = new ActionEvent( designer, ActionEvent.ACTION_PERFORMED, null );
		designer.select( new FormComponent[] { a, b, c }, true );
		designer.getAction( "group-buttons" ).actionPerformed( e );
		FormReference group = new FormReference( "buttonGroup1" );

		// one of three leaves: the group stays with the other two
		designer.select( new FormComponent[] { a }, true );
		designer.getAction( "ungroup-buttons" ).actionPerformed( e );
		assertNull( a.getProperty( "$buttonGroup" ) );
		assertEquals( group, b.getProperty( "$buttonGroup" ) );
		assertNotNull( model.getFormComponent( "buttonGroup1" ) );

		// one more leaves: the last button is cleared and the group removed
		designer.select( new FormComponent[] { b }, true );
		designer.getAction( "ungroup-buttons" ).actionPerformed( e );
		assertNull( b.getProperty( "$buttonGroup" ) );
		assertNull( c.getProperty( "$buttonGroup" ) );
		assertNull( model.getFormComponent( "buttonGroup1" ) );
	}
}
