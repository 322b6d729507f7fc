package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The designer's model handler (as a form tab uses it): it opens the model in the designer,
 * hands on the recorded edits to a one-shot undo listener, and replaces the model on reload.
 */
class ModelHandlerTest
{
	private static FormModel createModel( int x ) {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );

		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		FormLayoutConstraints lc = new FormLayoutConstraints( null );
		lc.setPropertyInt( "x", x );
		panel.add( button, lc );

		FormModel model = new FormModel();
		model.setRoot( root );
		return model;
	}

	@Test
	void openEditAndReload() throws Exception {
		FormModel model = createModel( 10 );
		DesignContext designer = new DesignContext( null );
		DesignerContext2 handler = new DesignerContext2( null, null, model );
		designer.setContext( handler );

		assertSame( handler, designer.getModelHandler() );
		assertSame( model, designer.getFormModel() );
		assertSame( designer, handler.getEditor() );

		// the refactoring's one-shot listener gets the edit that the undo history took
		ArrayList<Object> heard = new ArrayList<>();
		handler.addUndoableEditListener( new UndoListener2( handler, heard::add ) );
		FormComponent button = model.getFormComponent( "button" );
		button.getConstraints().setPropertyInt( "x", 30 );
		button.getConstraints().setPropertyInt( "x", 40 );
		EventQueue.invokeAndWait( () -> {} );

		assertTrue( designer.isModified() );
		assertEquals( 1, heard.size() );
		assertNotNull( heard.get( 0 ) );

		// reload from the changed file: the designer shows the new model, unmodified
		FormModel reloaded = createModel( 50 );
		handler.setModel( reloaded );
		handler.setModified( false );
		assertSame( reloaded, designer.getFormModel() );
		assertFalse( designer.isModified() );
		assertFalse( designer.canUndo() );
	}
	@Test
	void hostWriteGuardDecidesWhetherTheFormMayChange() {
		DesignContext designer = new DesignContext( null );
		DesignerContext2 handler = new DesignerContext2( null, null, createModel( 10 ) );
		designer.setContext( handler );
		assertTrue( designer.canModify() );

		// the IDE editor's guard is asked with the handler; it refuses (e.g. a read-only file)
		ArrayList<DesignerContext2> asked = new ArrayList<>();
		handler.setWriteListener( h -> { asked.add( h ); return false; } );
		assertFalse( designer.canModify() );
		assertEquals( 1, asked.size() );
		assertSame( handler, asked.get( 0 ) );

		handler.setWriteListener( h -> true );
		assertTrue( designer.canModify() );
		handler.setWriteListener( null );
		assertTrue( designer.canModify() );
	}
}
