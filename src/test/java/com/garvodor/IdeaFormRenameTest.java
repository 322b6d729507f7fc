/*
 * Tests that renaming a class through ClassRename also renames its .jfd form, and that a rename
 * onto a name whose .jfd file already exists throws IncorrectOperationException and leaves both
 * form files as they were. Each test writes a form and a Java source into a temporary directory
 * and starts a host there. It then runs the rename and host.exit on the event dispatch thread
 * through invokeAndWait, and checks the files on disk only after both have finished. The platform
 * read when the test instance is built is handed back after every test.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.standin.ClassRename;
import com.intellij.standin.StandInHost;
import com.intellij.util.IncorrectOperationException;

/**
 * The IntelliJ plug-in's rename refactoring: the descriptor registers the form renamer factory
 * (idea.Refactoring$FormRenamerFactory); when the IDE renames a class that has a form, the form
 * file is renamed with it.
 */
class IdeaFormRenameTest
{
	/**
	 * JUnit Jupiter builds a new instance for each test method by default, so this holds the
	 * platform that was current just before that test.
	 */
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		// Hands the saved platform back so that a platform set while the host ran does not carry
		// into later tests.
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void classRenameRenamesItsForm( @TempDir Path dir ) throws Exception {
		// The form and the class share the base name Login, which is the pairing the rename is
		// expected to follow.
		IdeaTestHost.saveForm( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "this", FlowLayout.class ) ),
			dir.resolve( "Login.jfd" ).toFile() );
		File java = dir.resolve( "Login.java" ).toFile();
		Files.write( java.toPath(), "public class Login {\n\tpublic Login() {\n\t}\n}\n".getBytes( StandardCharsets.UTF_8 ) );

		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile() );
		// invokeAndWait blocks until the rename and the exit have both run, so the assertions
		// below see the final files; an assertion error thrown inside arrives wrapped in
		// InvocationTargetException and still fails the test.
		SwingUtilities.invokeAndWait( () -> {
			// findByIoFile turns the java.io.File into the virtual file the rename takes; the new
			// name SignIn should produce SignIn.jfd.
			ClassRename.renameClass( host.getProject(), LocalFileSystem.getInstance().findFileByIoFile( java ), "SignIn" );
			host.exit();
		} );

		assertTrue( Files.exists( dir.resolve( "SignIn.jfd" ) ) );
		// Checking the old name as well shows the form was moved, not copied.
		assertFalse( Files.exists( dir.resolve( "Login.jfd" ) ) );
	}

	@Test
	void renameOntoExistingFormKeepsIt( @TempDir Path dir ) throws Exception {
		IdeaTestHost.saveForm( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "this", FlowLayout.class ) ),
			dir.resolve( "Taken.jfd" ).toFile() );
		// The target form name is already taken by plain text, so an overwrite would be visible in
		// its content afterwards.
		Files.write( dir.resolve( "SignIn2.jfd" ), "other form".getBytes( StandardCharsets.UTF_8 ) );
		File java = dir.resolve( "Taken.java" ).toFile();
		Files.write( java.toPath(), "public class Taken {\n}\n".getBytes( StandardCharsets.UTF_8 ) );

		// the form's rename is refused, as the IDE refuses a file name that exists
		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile() );
		SwingUtilities.invokeAndWait( () -> {
			assertThrows( IncorrectOperationException.class, () ->
				ClassRename.renameClass( host.getProject(), LocalFileSystem.getInstance().findFileByIoFile( java ), "SignIn2" ) );
			host.exit();
		} );
		// Unchanged content proves the existing file was not replaced by the refused rename.
		assertEquals( "other form", Files.readString( dir.resolve( "SignIn2.jfd" ) ) );
		assertTrue( Files.exists( dir.resolve( "Taken.jfd" ) ) );
	}
}
