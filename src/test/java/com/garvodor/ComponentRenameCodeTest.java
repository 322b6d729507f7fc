/*
 * Both tests generate code for a form with one JButton, okButton, that has a variable getter, then
 * rename it to cancelButton and generate again. The first writes a real file in a temp directory,
 * renames through the designer's "rename" action, lets renameInDialog answer the dialog, and then
 * rereads the file. The second keeps the first generation as a string, renames with setName, and
 * regenerates from that string through an IFile proxy and a CodeFileWriter. Both expect the new
 * getter and field names and no trace of the old ones.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormSelectable;

/**
 * A component renamed in the designer is renamed in the form's Java code at the next generation:
 * the designer records the rename (its SourceCodeUpdater), and the code writer renames the
 * component's getter and the field it returns outside the generated sections, as the standalone
 * designer's save writes the Java file.
 */
class ComponentRenameCodeTest
{
	@Test
	void renameInDesignerRenamesGetterAndField( @TempDir Path dir ) throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		// This flag makes the generator write getOkButton, which the check on the first generated
		// code relies on.
		button.auxiliary().setPropertyBoolean( "JavaCodeGenerator.variableGetter", true );
		FormModel model = DesignerTestSetup.newForm( null, button );
		model.set_ClassLoader( getClass().getClassLoader() );
		DesignContext designer = DesignerTestSetup.newDesigner( model );

		// the code writer refuses without licence; it is switched on in this test only
		FormCodeWriter writer = new FormCodeWriter( null, null );
		writer.setGeneratorEnabled( true );
		File javaFile = dir.resolve( "Login.java" ).toFile();
		// The first generation creates the file that the rename must later update, and oldCode
		// confirms the starting point.
		writer.generate( model, designer.getCodeGenContext(), new LocalFileEntry( javaFile ) );
		String oldCode = Files.readString( javaFile.toPath() );
		assertTrue( oldCode.contains( "public JButton getOkButton() {\n\t\treturn okButton;" ), oldCode );

		// The platform is installed only around the rename and is put back in finally, even if the
		// dialog step fails.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer.setSelection( new FormSelectable[] { button } );
				// The answer is queued before the action runs because the action blocks while its
				// modal dialog shows. The queued task runs inside that dialog's event loop.
				SwingUtilities.invokeLater( () -> renameInDialog( "cancelButton" ) );
				designer.getActionMap().get( "rename" ).actionPerformed( new ActionEvent( designer, 0, "rename" ) );
			} );
			// This empty round trip lets events still queued by the rename run before the second
			// generation.
			SwingUtilities.invokeAndWait( () -> {} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}

		writer.generate( model, designer.getCodeGenContext(), new LocalFileEntry( javaFile ) );
		String code = Files.readString( javaFile.toPath(), StandardCharsets.UTF_8 );
		assertTrue( code.contains( "public JButton getCancelButton() {\n\t\treturn cancelButton;" ), code );
		assertTrue( code.contains( "private JButton cancelButton;" ), code );
		// Neither the field name nor the capitalized getter part may remain anywhere in the file.
		assertFalse( code.contains( "okButton" ) || code.contains( "OkButton" ), code );
	}

	/**
	 * The Eclipse editor's code generation hands the designer's recorded changes on to the code
	 * writer as well (its save job, CodeGenerationOperation, builds this context).
	 */
	@Test
	void eclipseGenerationAppliesDesignerRename() throws Exception {
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "okButton" );
		button.auxiliary().setPropertyBoolean( "JavaCodeGenerator.variableGetter", true );
		FormModel model = DesignerTestSetup.newForm( null, button );
		model.set_ClassLoader( getClass().getClassLoader() );
		DesignContext designer = DesignerTestSetup.newDesigner( model );
		FormCodeWriter writer = new FormCodeWriter( null, null );
		writer.setGeneratorEnabled( true );
		// This overload returns the generated code as a string and writes no file.
		String oldCode = writer.generate( model, null, "Login" );

		// Renames directly, without a dialog; the empty invokeAndWait after it flushes the events
		// this causes.
		SwingUtilities.invokeAndWait( () -> button.setName( "cancelButton" ) );
		SwingUtilities.invokeAndWait( () -> {} );

		// The proxy answers exists with true, getContents with the old code as UTF-8 bytes and
		// getCharset with "UTF-8". Every other method returns null, so a method with a primitive
		// return type would throw on unboxing.
		IFile file = (IFile) Proxy.newProxyInstance( IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(proxy, method, args) -> method.getName().equals( "exists" ) ? Boolean.TRUE
				: method.getName().equals( "getContents" ) ? new ByteArrayInputStream( oldCode.getBytes( StandardCharsets.UTF_8 ) )
				: method.getName().equals( "getCharset" ) ? "UTF-8" : null );
		CodeFileWriter out = new CodeFileWriter( file );
		// The wrapping context carries the designer's recorded rename to the writer, and out
		// collects the result.
		new CodeGenContext( writer, designer.getCodeGenContext() ).generateTo( model, "Login", out );
		assertTrue( out.getContent().contains( "public JButton getCancelButton() {\n\t\treturn cancelButton;" ), out.getContent() );
		assertFalse( out.getContent().contains( "getOkButton" ), out.getContent() );
	}

	/**
	 * If no ComponentRenamePanel is showing yet, the method queues itself again, so it retries on
	 * each pass of the event queue until the dialog appears.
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
	 * Depth first, it returns the first editable JTextField and skips read-only ones. It returns
	 * null when there is none, and setText then throws a NullPointerException.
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
