package com.garvodor;

import static com.garvodor.DesignerTestSetup.findRow;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

/**
 * The form's default modifiers (properties view of the form root, Code Generation): their
 * defaults are the Java Code Generator preferences, and the code is generated with them.
 * "Default Event Handler Modifiers": a change notes that existing handler methods stay as they
 * are, new handler methods get the modifiers. "Default Variable Modifiers": the variables of the
 * components that set no modifiers of their own.
 */
class EventHandlerModifiersTest
{
	@Test
	void formHandlerModifiersApplyToNewHandlers() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		button.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "okPressed", true, null ) );
		FormModel model = DesignerTestSetup.newForm( FlowLayout.class, button );
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		JFrame frame = new JFrame();
		AtomicReference<String> noteTitle = new AtomicReference<>();
		Timer closeNote = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				if( window.isShowing() && window instanceof Dialog ) {
					noteTitle.set( ((Dialog) window).getTitle() );
					window.dispose();
				}
			}
		} );
		try {
			DesignContext designer = DesignerTestSetup.showDesigner( frame, model, 400, 300 );
			FormPropertiesPanel[] views = new FormPropertiesPanel[1];
			SwingUtilities.invokeAndWait( () -> {
				views[0] = new FormPropertiesPanel( designer );
				designer.setSelection( new FormSelectable[] { model.getRoot() } );
			} );
			closeNote.start();
			SwingUtilities.invokeAndWait( () -> {
				PropertyTableModel table = (PropertyTableModel) views[0].table.getModel();
				BindingHandle row = table.getItem( findRow( table, "JavaCodeGenerator.defaultHandlerModifiers" ) );
				assertEquals( CodeGenSettings.load( designer.getProject() ).getHandlerModifiers(), row.getValue() );
				row.setValue( Modifier.PUBLIC );
			} );
			// the note is shown after the change
			for( int i = 0; i < 50 && noteTitle.get() == null; i++ )
				Thread.sleep( 100 );
			assertEquals( "Default Event Handler Modifiers", noteTitle.get() );
		} finally {
			closeNote.stop();
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}

		// tests begin behind the generator's licence check
		FormCodeWriter writer = new FormCodeWriter( null, null );
		writer.setGeneratorEnabled( true );
		String code = writer.generate( model, null, "com.example.Login" );
		assertTrue( code.contains( "\tpublic void okPressed(" ), code );
	}

	@Test
	void formVariableModifiersApplyToComponentVariables() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		FormModel model = DesignerTestSetup.newForm( FlowLayout.class, button );
		DesignerTestSetup.onCanvas( model, 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			designer.setSelection( new FormSelectable[] { model.getRoot() } );
			PropertyTableModel table = (PropertyTableModel) view.table.getModel();
			BindingHandle row = table.getItem( findRow( table, "JavaCodeGenerator.defaultVariableModifiers" ) );
			assertEquals( CodeGenSettings.load( designer.getProject() ).getVariableModifiers(), row.getValue() );
			row.setValue( Modifier.PROTECTED );
		} );

		// tests begin behind the generator's licence check
		FormCodeWriter writer = new FormCodeWriter( null, null );
		writer.setGeneratorEnabled( true );
		String code = writer.generate( model, null, "com.example.Login" );
		assertTrue( code.contains( "\tprotected JButton okButton;" ), code );
	}
}
