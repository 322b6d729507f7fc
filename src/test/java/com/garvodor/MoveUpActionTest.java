package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

/**
 * "Move Up" of a FlowLayout container's context menu on the canvas (the layout handler's actions):
 * disabled for the first component, it moves the selected later component one place up. The
 * canvas does not follow the changes (see DesignerTestSetup); the order is read from the model.
 */
class MoveUpActionTest
{
	@Test
	void movesTheComponentOnePlaceUp() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		panel.add( button1 );
		panel.add( button2 );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			assertFalse( moveUp( designer, button1 ).isEnabled() );

			moveUp( designer, button2 ).actionPerformed( null );
			assertSame( button2, panel.getComponent( 0 ) );
			assertSame( button1, panel.getComponent( 1 ) );
		} );
	}

	private static Action moveUp( DesignContext designer, FormComponent component ) {
		for( Action action : designer.getDesignPane().getHandlerActions( new FormComponent[] { component }, 0 ).getFlattenedActions() ) {
			if( action != null && "Move Up".equals( action.getValue( Action.NAME ) ) )
				return action;
		}
		throw new AssertionError( "Move Up" );
	}
}
