package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * "Design Container": the designer's action (Form > Design Container) designs the selected
 * container (or the parent of the selected component) alone; Escape on the canvas designs the
 * whole form again.
 */
class DesignContainerTest
{
	@Test
	void designContainerAndLeaveWithEscape() {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );
		String[] fired = new String[1];
		designer.addPropertyChangeListener( "editedContainer", e -> fired[0] = String.valueOf( e.getNewValue() ) );

		// the root is never designed alone
		assertFalse( designer.canEnterContainer( root ) );

		designer.select( button );
		// the designer's action "design-container" (Form > Design Container)
		Action action = designer.getActionMap().get( "design-container" );
		assertEquals( "Design Container", action.getValue( Action.NAME ) );
		action.actionPerformed( new ActionEvent( designer, ActionEvent.ACTION_PERFORMED, null ) );
		assertSame( panel, designer.getEditedContainer() );
		assertNotNull( fired[0] );
		assertFalse( designer.canEnterContainer( panel ) );

		// Escape on the canvas leaves the container
		JPanel host = new JPanel();
		DesignCanvas canvas = new DesignCanvas();
		canvas.setComponent( host );
		ClickSelectionHandler handler = new ClickSelectionHandler( designer, canvas );
		KeyEvent escape = new KeyEvent( host, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED );
		handler.keyPressed( escape );
		assertNull( designer.getEditedContainer() );
		assertTrue( escape.isConsumed() );

		// a new form designs the whole form
		designer.enterContainer( panel );
		FormModel other = new FormModel();
		other.setRoot( new FormRoot() );
		designer.setFormModel( other );
		assertNull( designer.getEditedContainer() );
	}
}
