package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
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
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormModel model = DesignerTestSetup.newForm( null, button );
		FormRoot root = model.getRoot();
		FormContainer panel = (FormContainer) root.getComponent( 0 );
		DesignContext designer = DesignerTestSetup.newDesigner( model );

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
