package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * Edit > Cut, Copy and Paste of the designer: the actions that the Edit menu and the component
 * tree run by their ids from the designer's action map.
 */
class CopyPasteComponentsTest
{
	@Test
	void copiedComponentsArePastedUnderNewNames() throws Exception {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			FormModel model = DesignerTestSetup.newForm( null );
			FormRoot root = model.getRoot();
			FormNonVisual group = new FormNonVisual( "javax.swing.ButtonGroup" );
			group.setName( "buttonGroup1" );
			root.add( group, new FormLayoutConstraints( null ) );
			DesignContext designer = DesignerTestSetup.newDesigner( model );

			SwingUtilities.invokeAndWait( () -> {
				Action cut = designer.getActionMap().get( "cut-to-clipboard" );
				Action copy = designer.getActionMap().get( "copy-to-clipboard" );
				Action paste = designer.getActionMap().get( "paste-from-clipboard" );

				// the Edit menu runs the actions only while they are enabled for the selection
				designer.setSelection( new FormSelectable[] { root } );
				assertFalse( copy.isEnabled(), "the form itself is not copied" );
				designer.setSelection( new FormSelectable[] { group } );
				assertTrue( copy.isEnabled() );
				copy.actionPerformed( new ActionEvent( designer, 0, "copy-to-clipboard" ) );
				assertTrue( paste.isEnabled(), "the clipboard holds components" );

				paste.actionPerformed( new ActionEvent( designer, 0, "paste-from-clipboard" ) );
				assertEquals( 3, root.getComponentCount() );
				FormComponent pasted = root.getComponent( 2 );
				assertNotSame( group, pasted );
				assertEquals( "javax.swing.ButtonGroup", pasted.getClassName() );
				assertEquals( "buttonGroup2", pasted.getName(), "a used name is not taken twice" );
				assertArrayEquals( new FormSelectable[] { pasted }, designer.getSelection() );

				// cut removes the component; pasting brings it back
				cut.actionPerformed( new ActionEvent( designer, 0, "cut-to-clipboard" ) );
				assertEquals( 2, root.getComponentCount() );
				assertNull( pasted.getParent() );
				paste.actionPerformed( new ActionEvent( designer, 0, "paste-from-clipboard" ) );
				assertEquals( 3, root.getComponentCount() );
				assertEquals( "buttonGroup2", root.getComponent( 2 ).getName() );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
