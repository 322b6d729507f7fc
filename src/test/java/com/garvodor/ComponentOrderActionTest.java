package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.NullLayout;

/**
 * The z-order actions in the context menu of components in a container without layout manager
 * (the canvas's handler actions): the first component is painted on top, so "Bring to Front"
 * moves the selection to the start of the container's components, "Bring Forward" one place
 * towards the start, "Send Backward" one place towards the end, "Send to Back" to the end. The
 * order is read from the form model.
 */
class ComponentOrderActionTest
{
	@Test
	void orderActionsMoveTheSelection() throws Exception {
		FormComponent a = DesignerTestSetup.newComponent( "javax.swing.JButton", "a" );
		FormComponent b = DesignerTestSetup.newComponent( "javax.swing.JButton", "b" );
		FormComponent c = DesignerTestSetup.newComponent( "javax.swing.JButton", "c" );
		FormModel model = DesignerTestSetup.newForm( NullLayout.class, a, b, c );
		FormContainer panel = a.getParent();

		DesignerTestSetup.onCanvas( model, 400, 300, designer -> {
			assertFalse( action( designer, new FormComponent[] { a }, "Bring to Front" ).isEnabled() );

			action( designer, new FormComponent[] { b, c }, "Bring to Front" ).actionPerformed( null );
			assertArrayEquals( new FormComponent[] { b, c, a }, panel.getComponents() );

			action( designer, new FormComponent[] { a }, "Bring Forward" ).actionPerformed( null );
			assertArrayEquals( new FormComponent[] { b, a, c }, panel.getComponents() );

			action( designer, new FormComponent[] { b }, "Send Backward" ).actionPerformed( null );
			assertArrayEquals( new FormComponent[] { a, b, c }, panel.getComponents() );

			action( designer, new FormComponent[] { a }, "Send to Back" ).actionPerformed( null );
			assertArrayEquals( new FormComponent[] { b, c, a }, panel.getComponents() );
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
