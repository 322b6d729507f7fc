package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.runtime.FormSaver;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.standin.ClassRename;
import com.intellij.standin.StandInHost;

/**
 * The IntelliJ plug-in's rename refactoring: the descriptor registers the form renamer factory
 * (idea.Refactoring$FormRenamerFactory); when the IDE renames a class that has a form, the form
 * file is renamed with it.
 */
class IdeaFormRenameTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	/** The plug-in's start set the IntelliJ platform: later tests run without it. */
	@AfterEach
	void resetPlatform() {
		ApplicationAccess.setPlatform( null );
		AppContext.setPlatform( oldPlatform );
	}

	@Test
	void classRenameRenamesItsForm( @TempDir Path dir ) throws Exception {
		try( OutputStream out = new FileOutputStream( dir.resolve( "Login.jfd" ).toFile() ) ) {
			FormSaver.save( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "this", FlowLayout.class ) ), out );
		}
		File java = dir.resolve( "Login.java" ).toFile();
		Files.write( java.toPath(), "public class Login {\n\tpublic Login() {\n\t}\n}\n".getBytes( StandardCharsets.UTF_8 ) );

		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		StandInHost host = new StandInHost();
		SwingUtilities.invokeAndWait( () -> {
			host.start();
			host.openProject( dir.toFile(), false );
			ClassRename.renameClass( host.getProject(), LocalFileSystem.getInstance().findFileByIoFile( java ), "SignIn" );
			host.exit();
		} );

		assertTrue( Files.exists( dir.resolve( "SignIn.jfd" ) ) );
		assertFalse( Files.exists( dir.resolve( "Login.jfd" ) ) );
	}
}
