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
 * The form's "Default Event Handler Modifiers" (properties view of the form root, Code
 * Generation): its default is the Java Code Generator preference, a change notes that existing
 * handler methods stay as they are, and new handler methods are generated with the modifiers.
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
}
