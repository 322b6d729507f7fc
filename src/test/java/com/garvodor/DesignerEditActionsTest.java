package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * The designer's component edit actions, run by their ids from the designer's action map (as the
 * Edit menu and the component tree run them).
 */
class DesignerEditActionsTest
{
	@Test
	void deleteRemovesSelectedComponents() throws Exception {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button );
		FormModel model = new FormModel();
		model.setRoot( root );
		// the canvas not loaded (its change processing reaches the expiry check): a pane that shows no components
		DesignContext designer = new DesignContext( null ) {
			private FormDesignPane pane;

			@Override
			public FormDesignPane getDesignPane() {
				if( pane == null )
					pane = new FormDesignPane( this );
				return pane;
			}
		};
		designer.setFormModel( model );

		SwingUtilities.invokeAndWait( () -> {
			Action delete = designer.getActionMap().get( "delete" );
			designer.setSelection( new FormSelectable[] { root } );
			delete.actionPerformed( new ActionEvent( designer, 0, "delete" ) );
			assertSame( panel, root.getComponent( 0 ), "the form root is never deleted" );

			designer.setSelection( new FormSelectable[] { panel, button } );
			delete.actionPerformed( new ActionEvent( designer, 0, "delete" ) );
			assertEquals( 0, root.getComponentCount() );
			assertNull( panel.getParent() );
			assertSame( panel, button.getParent(), "a child goes with its selected parent" );
			assertEquals( 0, designer.getSelection().length, "deleted components leave the selection" );
		} );
	}
}
