package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.Action;
import javax.swing.BoxLayout;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

/**
 * "Move Down" in the context menu of components in a container whose layout orders its components
 * (the canvas's handler actions; here a BoxLayout): it moves the selected components one place
 * towards the end and is disabled for the last one. ("Move Up": MoveUpActionTest.) The order is read
 * from the form model.
 */
class MoveComponentActionTest
{
	@Test
	void moveDownMovesTheSelectionOnePlace() throws Exception {
		FormComponent a = DesignerTestSetup.newComponent( "javax.swing.JButton", "a" );
		FormComponent b = DesignerTestSetup.newComponent( "javax.swing.JButton", "b" );
		FormComponent c = DesignerTestSetup.newComponent( "javax.swing.JButton", "c" );
		FormModel model = DesignerTestSetup.newForm( BoxLayout.class, a, b, c );
		FormContainer panel = a.getParent();

		DesignerTestSetup.onCanvas( model, 400, 300, designer -> {
			FormComponent[] selection = { c };
			assertFalse( action( designer, selection, "Move Down" ).isEnabled() );

			// the last one first, so that both move
			selection = new FormComponent[] { a, b };
			action( designer, selection, "Move Down" ).actionPerformed( null );
			assertArrayEquals( new FormComponent[] { c, a, b }, panel.getComponents() );
		} );
	}

	private static Action action( DesignContext designer, FormComponent[] selection, String name ) {
		for( Action action : designer.getDesignPane().getHandlerActions( selection, 0 ).getFlattenedActions() ) {
			if( action != null && name.equals( action.getValue( Action.NAME ) ) )
				return action;
		}
		throw new AssertionError( name );
	}
}
