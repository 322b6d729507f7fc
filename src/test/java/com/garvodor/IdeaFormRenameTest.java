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

/**
 * The IntelliJ plug-in's rename refactoring: the descriptor registers the form renamer factory
 * (idea.Refactoring$FormRenamerFactory); when the IDE renames a class that has a form, the form
 * file is renamed with it.
 */
class IdeaFormRenameTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void classRenameRenamesItsForm( @TempDir Path dir ) throws Exception {
		IdeaTestHost.saveForm( DesignerTestSetup.newRootForm( DesignerTestSetup.newPanel( "this", FlowLayout.class ) ),
			dir.resolve( "Login.jfd" ).toFile() );
		File java = dir.resolve( "Login.java" ).toFile();
		Files.write( java.toPath(), "public class Login {\n\tpublic Login() {\n\t}\n}\n".getBytes( StandardCharsets.UTF_8 ) );

		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile() );
		SwingUtilities.invokeAndWait( () -> {
			ClassRename.renameClass( host.getProject(), LocalFileSystem.getInstance().findFileByIoFile( java ), "SignIn" );
			host.exit();
		} );

		assertTrue( Files.exists( dir.resolve( "SignIn.jfd" ) ) );
		assertFalse( Files.exists( dir.resolve( "Login.jfd" ) ) );
	}
}
