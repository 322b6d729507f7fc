/*
 * Checks that the designer can instantiate a form component whose class exists only in a library
 * jar inside the project. The class com.example.Fancy is compiled into a temporary directory and
 * packed into project/lib/fancy.jar. A form naming it is saved beside the jar, and the host is
 * started with the project and form. After the designer loads and its posted creation task has
 * run, the test expects an instance of that class in the design pane and an empty error log.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.model.FormContainer;
import com.intellij.standin.StandInHost;

/**
 * The IntelliJ plug-in's designer creates a form's own component from the module's class path
 * (a library jar of the project): the project class loader reads the module's class roots.
 */
class IdeaProjectClassTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		// Puts back the platform read when this test instance was created.
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void componentClassComesFromModuleLibrary( @TempDir Path dir ) throws Exception {
		File classes = dir.resolve( "classes" ).toFile();
		// Compiled against the test's class path into a directory that is not itself on that class
		// path, so the class reaches the designer only through the jar.
		DesignerTestSetup.compile( "package com.example; public class Fancy extends javax.swing.JLabel {}",
			"com.example.Fancy", classes, System.getProperty( "java.class.path" ) );
		File project = dir.resolve( "project" ).toFile();
		assertTrue( new File( project, "lib" ).mkdirs() );
		try( JarOutputStream jar = new JarOutputStream( new FileOutputStream( new File( project, "lib/fancy.jar" ) ) ) ) {
			// The entry path mirrors the package, which a jar class loader needs to find
			// com.example.Fancy.
			jar.putNextEntry( new JarEntry( "com/example/Fancy.class" ) );
			jar.write( Files.readAllBytes( classes.toPath().resolve( "com/example/Fancy.class" ) ) );
		}
		FormContainer panel = DesignerTestSetup.newPanel( "this", FlowLayout.class );
		// The name fancy1 is the key used later to look the component up in the form model.
		panel.add( DesignerTestSetup.newComponent( "com.example.Fancy", "fancy1" ) );
		File form = new File( project, "Sample.jfd" );
		IdeaTestHost.saveForm( DesignerTestSetup.newRootForm( panel ), form );

		StandInHost host = IdeaTestHost.startHost( dir, project, form );
		DesignerPanel designerPanel = IdeaTestHost.formEditor( host ).getDesignerPanel();
		SwingUtilities.invokeAndWait( () -> IdeaTestHost.loadDesigner( designerPanel ) );
		// the canvas creates the components in a task it posts
		SwingUtilities.invokeAndWait( () -> {} );
		SwingUtilities.invokeAndWait( () -> {
			DesignContext designer = designerPanel.getDesigner();
			// getComponentValue gives the live object the design pane created for that model
			// component.
			Object fancy = designer.getDesignPane().getComponentValue( designer.getFormModel().getFormComponent( "fancy1" ) );
			// Compared by name because the class is loaded by a separate loader and cannot be
			// referenced directly from the test.
			assertEquals( "com.example.Fancy", fancy.getClass().getName() );
			// An empty log means the designer reported no error while creating the form's
			// components.
			assertTrue( designerPanel.getErrorLog().isEmpty() );
		} );
		// The exit runs inside acceptingDialogs; the list of titles it collects is not checked.
		IdeaTestHost.acceptingDialogs( new java.util.ArrayList<>(), () -> SwingUtilities.invokeAndWait( host::exit ) );
	}
}
