package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

/**
 * The Delete key of the structure tree runs the designer's "delete" action, which Swing runs only
 * while it is enabled: a refused delete (the form itself) must not leave it disabled for the next
 * selection.
 */
class TreeDeleteKeyTest
{
	@Test
	void deleteKeyWorksAfterTheFormWasRefused() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormModel model = DesignerTestSetup.newForm( null, button );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			SwingUtilities.invokeAndWait( () -> {
				ComponentTreePanel view = new ComponentTreePanel( designer );
				KeyStroke delete = KeyStroke.getKeyStroke( "DELETE" );
				Action action = view.tree.getActionMap().get( view.tree.getInputMap().get( delete ) );

				designer.setSelection( new FormSelectable[] { model.getRoot() } );
				assertFalse( pressDelete( view, action, delete ) );
				designer.setSelection( new FormSelectable[] { button } );
				assertTrue( pressDelete( view, action, delete ) );
				assertNull( button.getParent() );
				view.dispose();
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	private static boolean pressDelete( ComponentTreePanel view, Action action, KeyStroke delete ) {
		KeyEvent e = new KeyEvent( view.tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED );
		return SwingUtilities.notifyAction( action, delete, e, view.tree, 0 );
	}
}
