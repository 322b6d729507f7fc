/*
 * Checks the designer's group-buttons action on a flow form with two radio buttons and a label.
 * While the label is part of the selection, the action is disabled and does nothing. With only the
 * two buttons selected, it creates a ButtonGroup named buttonGroup1, and both buttons reference it
 * through $buttonGroup.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;

/**
 * Group Buttons (the designer's "group-buttons" action): the selected buttons get a new
 * ButtonGroup on the form, a selection with a non-button is left alone.
 */
class GroupButtonsActionTest
{
	@Test
	void groupsSelectedButtons() {
		FormComponent yes = DesignerTestSetup.newComponent( "javax.swing.JRadioButton", "yes" );
		FormComponent no = DesignerTestSetup.newComponent( "javax.swing.JRadioButton", "no" );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
		FormModel model = DesignerTestSetup.newForm( FlowLayout.class, yes, no, label );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		ActionEvent e = new ActionEvent( designer, ActionEvent.ACTION_PERFORMED, null );

		// a label among the buttons: no group
		designer.select( new FormComponent[] { yes, no, label }, true );
		assertFalse( designer.getAction( "group-buttons" ).isEnabled() );
		// The disabled action is still invoked directly, so the asserts below show that
		// actionPerformed itself makes no group, not only that its menu item is off.
		designer.getAction( "group-buttons" ).actionPerformed( e );
		assertNull( yes.getProperty( "$buttonGroup" ) );
		assertNull( model.getFormComponent( "buttonGroup1" ) );

		designer.select( new FormComponent[] { yes, no }, true );
		assertTrue( designer.getAction( "group-buttons" ).isEnabled() );
		designer.getAction( "group-buttons" ).actionPerformed( e );
		// Equal FormReference values naming buttonGroup1 show that both buttons point at the one
		// group, and that the disabled call before did not take that name.
		assertEquals( new FormReference( "buttonGroup1" ), yes.getProperty( "$buttonGroup" ) );
		assertEquals( new FormReference( "buttonGroup1" ), no.getProperty( "$buttonGroup" ) );
		assertEquals( "javax.swing.ButtonGroup", model.getFormComponent( "buttonGroup1" ).getClassName() );
	}
}
