/*
 * Tests build forms with the DesignerTestSetup helpers and run the delete and rename actions from
 * the designer's action map on the event thread. Delete leaves the form root in place when the
 * root is selected. With a panel and its button both selected, delete detaches the panel and
 * leaves the button inside it. The rename action blocks in its dialog until the dialog closes. So
 * before running the action, the test queues a task that waits for the dialog, types the new name
 * and presses OK.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * The designer's component edit actions, run by their ids from the designer's action map (as the
 * Edit menu and the component tree run them): delete, rename.
 */
class DesignerEditActionsTest
{
	@Test
	void deleteRemovesSelectedComponents() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormModel model = DesignerTestSetup.newForm( null, button );
		FormRoot root = model.getRoot();
		// The helper puts the given component into a panel at index 0 of the root.
		FormContainer panel = (FormContainer) root.getComponent( 0 );
		DesignContext designer = DesignerTestSetup.newDesigner( model );

		// The actions run on the event thread, as they do from a menu.
		SwingUtilities.invokeAndWait( () -> {
			Action delete = designer.getActionMap().get( "delete" );
			designer.setSelection( new FormSelectable[] { root } );
			delete.actionPerformed( new ActionEvent( designer, 0, "delete" ) );
			assertSame( panel, root.getComponent( 0 ), "the form root is never deleted" );

			designer.setSelection( new FormSelectable[] { panel, button } );
			delete.actionPerformed( new ActionEvent( designer, 0, "delete" ) );
			assertEquals( 0, root.getComponentCount() );
			assertNull( panel.getParent() );
			// Only the topmost selected component is detached. The child keeps its parent and goes
			// out of the form with it.
			assertSame( panel, button.getParent(), "a child goes with its selected parent" );
			assertEquals( 0, designer.getSelection().length, "deleted components leave the selection" );
		} );
	}

	@Test
	void renameRenamesSelectedComponent() throws Exception {
		// an untitled form (no form file yet, as File > New Form opens it)
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" );
		DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( null, label ) );

		// The test platform is in place while the dialog runs and is put back afterwards, even if
		// the action fails.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer.setSelection( new FormSelectable[] { label } );
				// the rename dialog: a new name, OK
				SwingUtilities.invokeLater( () -> renameInDialog( "nameLabel" ) );
				designer.getActionMap().get( "rename" ).actionPerformed( new ActionEvent( designer, 0, "rename" ) );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
		assertEquals( "nameLabel", label.getName() );
	}

	/**
	 * The task searches the shown windows for the rename dialog. If it is not up yet, the task
	 * queues itself again.
	 */
	private static void renameInDialog( String name ) {
		for( Window window : Window.getWindows() ) {
			if( window instanceof ComponentRenamePanel && window.isShowing() ) {
				findTextField( window ).setText( name );
				((ComponentRenamePanel) window).handleButton( StandardDialog.OK_ID );
				return;
			}
		}
		// not shown yet
		SwingUtilities.invokeLater( () -> renameInDialog( name ) );
	}

	/**
	 * The search goes depth first and returns the first editable text field it finds. Text fields
	 * that can't be edited are passed over.
	 */
	private static JTextField findTextField( Container container ) {
		for( Component c : container.getComponents() ) {
			JTextField field = (c instanceof JTextField && ((JTextField) c).isEditable()) ? (JTextField) c
				: (c instanceof Container) ? findTextField( (Container) c ) : null;
			if( field != null )
				return field;
		}
		return null;
	}
}
