package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

/**
 * "Move Up" of a FlowLayout container's context menu on the canvas (the layout handler's actions):
 * disabled for the first component, it moves the selected later component one place up; the
 * context menu offers it once for a tab page and not for a component whose parent keeps no order. The order is read from the model.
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

	@Test
	void offeredOnlyForTheChildrenOfASequence() throws Exception {
		FormContainer tabbedPane = new FormContainer( "javax.swing.JTabbedPane" );
		tabbedPane.setName( "tabbedPane" );
		tabbedPane.setLayout( new FormLayoutManager( JTabbedPane.class ) );
		FormContainer boxPage = DesignerTestSetup.newPanel( "boxPage", BoxLayout.class );
		tabbedPane.add( DesignerTestSetup.newPanel( "flowPage", FlowLayout.class ), new FormLayoutConstraints( null ) );
		tabbedPane.add( boxPage, new FormLayoutConstraints( null ) );
		FormModel model = DesignerTestSetup.newRootForm( tabbedPane );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			// a tab page: once, from the tabbed pane (not again from the Flow or Box handler)
			assertEquals( 1, countMoveUp( designer, boxPage ) );
			// the tabbed pane on the form: none
			assertEquals( 0, countMoveUp( designer, tabbedPane ) );
		} );
	}

	/**
	 * The "Move Up" items of the canvas's context menu of the component.
	 */
	private static int countMoveUp( DesignContext designer, FormComponent component ) {
		ActionGroup actions = designer.getPopupActions( new FormComponent[] { component }, 0x40000000 );
		int count = 0;
		for( Action action : (actions != null) ? actions.getFlattenedActions() : new Action[0] ) {
			if( action != null && "Move Up".equals( action.getValue( Action.NAME ) ) )
				count++;
		}
		return count;
	}

	private static Action moveUp( DesignContext designer, FormComponent component ) {
		for( Action action : designer.getDesignPane().getHandlerActions( new FormComponent[] { component }, 0 ).getFlattenedActions() ) {
			if( action != null && "Move Up".equals( action.getValue( Action.NAME ) ) )
				return action;
		}
		throw new AssertionError( "Move Up" );
	}
}
