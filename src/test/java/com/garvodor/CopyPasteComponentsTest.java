/*
 * Checks that cut, copy and paste, run from the designer's action map on the event thread, place
 * and name the copies. The first test copies a non-visual button group that sits in the root. The
 * other tests copy a button inside a panel with a null layout or a FlowLayout, and check where the
 * copy lands and which name it gets. Each test restores the previous platform before it ends.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.NullLayout;

/**
 * Edit > Cut, Copy and Paste of the designer: the actions that the Edit menu and the component
 * tree run by their ids from the designer's action map. A pasted component goes into the container
 * through its layout handler (the null layout's, the FlowLayout's); non-visual components go into the form root.
 */
class CopyPasteComponentsTest
{
	@Test
	void copiedComponentsArePastedUnderNewNames() throws Exception {
		// The previous platform is kept so the finally block can put it back, whatever the
		// assertions do.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			FormModel model = DesignerTestSetup.newForm( null );
			FormRoot root = model.getRoot();
			FormNonVisual group = new FormNonVisual( "javax.swing.ButtonGroup" );
			group.setName( "buttonGroup1" );
			// A non-visual component goes straight into the root, with a constraints object of
			// null class.
			root.add( group, new FormLayoutConstraints( null ) );
			DesignContext designer = DesignerTestSetup.newDesigner( model );

			SwingUtilities.invokeAndWait( () -> {
				Action cut = designer.getActionMap().get( "cut-to-clipboard" );
				Action copy = designer.getActionMap().get( "copy-to-clipboard" );
				Action paste = designer.getActionMap().get( "paste-from-clipboard" );

				// the Edit menu runs the action of the key only while it is enabled for the selection
				designer.setSelection( new FormSelectable[] { root } );
				assertFalse( designer.getAction( "copy-to-clipboard" ).isEnabled(), "the form itself is not copied" );
				designer.setSelection( new FormSelectable[] { group } );
				assertTrue( designer.getAction( "copy-to-clipboard" ).isEnabled() );
				copy.actionPerformed( new ActionEvent( designer, 0, "copy-to-clipboard" ) );
				assertTrue( paste.isEnabled(), "the clipboard holds components" );

				paste.actionPerformed( new ActionEvent( designer, 0, "paste-from-clipboard" ) );
				// The root held two components before the paste, component 0 and the group, so the
				// copy is the third, at index 2.
				assertEquals( 3, root.getComponentCount() );
				FormComponent pasted = root.getComponent( 2 );
				assertNotSame( group, pasted );
				assertEquals( "javax.swing.ButtonGroup", pasted.getClassName() );
				// "buttonGroup1" is still in use, so the copy's number goes up to 2.
				assertEquals( "buttonGroup2", pasted.getName(), "a used name is not taken twice" );
				assertArrayEquals( new FormSelectable[] { pasted }, designer.getSelection() );

				// cut removes the component; pasting brings it back
				cut.actionPerformed( new ActionEvent( designer, 0, "cut-to-clipboard" ) );
				assertEquals( 2, root.getComponentCount() );
				assertNull( pasted.getParent() );
				paste.actionPerformed( new ActionEvent( designer, 0, "paste-from-clipboard" ) );
				assertEquals( 3, root.getComponentCount() );
				// The cut freed "buttonGroup2", so the copy brought back by the paste gets that
				// name again.
				assertEquals( "buttonGroup2", root.getComponent( 2 ).getName() );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	@Test
	void pastedComponentGoesBelowTheOthersInNullLayout() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		// The button spans y 10 to 30, and that bottom edge of 30 fixes where the copy goes.
		constraints.setPropertyInt( "x", 10 );
		constraints.setPropertyInt( "y", 10 );
		constraints.setPropertyInt( "width", 80 );
		constraints.setPropertyInt( "height", 20 );
		FormModel model = DesignerTestSetup.newForm( NullLayout.class );
		FormContainer panel = (FormContainer) model.getRoot().getComponent( 0 );
		panel.add( button, constraints );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		try {
			// showDesigner shows the canvas in a real frame, which the finally block disposes on
			// the event thread.
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 400, 300 );
			SwingUtilities.invokeAndWait( () -> {
				designer.setSelection( new FormSelectable[] { button } );
				designer.getAction( "copy-to-clipboard" ).actionPerformed( new ActionEvent( designer, 0, "copy-to-clipboard" ) );
				designer.getAction( "paste-from-clipboard" ).actionPerformed( new ActionEvent( designer, 0, "paste-from-clipboard" ) );

				assertEquals( 2, panel.getComponentCount() );
				FormComponent pasted = panel.getComponent( 1 );
				assertEquals( "button2", pasted.getName() );
				FormLayoutConstraints c = pasted.getConstraints();
				// The copy starts at the left edge, x 0.
				assertEquals( 0, c.getPropertyInt( "x", -1 ) );
				// Worked example: the lowest bottom edge is 10 + 20 = 30, and adding a gap of 5
				// gives 35.
				assertEquals( 35, c.getPropertyInt( "y", -1 ), "5 below the lowest component" );
				// The copy keeps the original's width of 80.
				assertEquals( 80, c.getPropertyInt( "width", -1 ) );
				assertArrayEquals( new FormSelectable[] { pasted }, designer.getSelection() );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	@Test
	void pastedComponentGoesAfterTheOthersInFlowLayout() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label1" );
		// A FlowLayout has no coordinates, so the copy can only be checked by its place at the end
		// of the list, index 2.
		FormModel model = DesignerTestSetup.newForm( FlowLayout.class, button, label );
		FormContainer panel = (FormContainer) model.getRoot().getComponent( 0 );

		DesignerTestSetup.onCanvas( model, 400, 300, designer -> {
			designer.setSelection( new FormSelectable[] { button } );
			designer.getAction( "copy-to-clipboard" ).actionPerformed( new ActionEvent( designer, 0, "copy-to-clipboard" ) );
			designer.getAction( "paste-from-clipboard" ).actionPerformed( new ActionEvent( designer, 0, "paste-from-clipboard" ) );

			assertEquals( 3, panel.getComponentCount() );
			FormComponent pasted = panel.getComponent( 2 );
			// "button1" is in use, so the copy becomes "button2" and not "label2" or a repeat.
			assertEquals( "button2", pasted.getName() );
			assertArrayEquals( new FormSelectable[] { pasted }, designer.getSelection() );
		} );
	}
}
