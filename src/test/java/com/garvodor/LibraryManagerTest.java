package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The layout libraries of the Swing toolkit (its LibraryInfoProvider): changing a container to
 * MigLayout in a project that lacks it offers to copy the MigLayout jars found in the designer's
 * library folder into the project's class path; the disabled GroupLayout library is not offered.
 */
class LibraryManagerTest
{
	@Test
	void offersToCopyTheLayoutLibrary() throws Exception {
		File home = Files.createTempDirectory( "libs" ).toFile();
		new File( home, "miglayout-swing.jar" ).createNewFile();
		new File( home, "miglayout-core.jar" ).createNewFile();
		new File( home, "swing-layout.jar" ).createNewFile();

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		List<Object[]> classPathUpdates = new ArrayList<>();
		FormProject project = DesignerTestSetup.libraryProject( home, classPathUpdates::add );
		try {
			List<String> prompts = new ArrayList<>();
			ConfirmDialogProvider copy = (c, title, panel) -> {
				prompts.add( title );
				return 0;
			};
			assertTrue( LibraryManager.promptToCopyLibrary( "net.miginfocom.swing.MigLayout", project, null, null, copy ) );
			assertEquals( 1, prompts.size() );
			assertEquals( 1, classPathUpdates.size() );
			assertEquals( "miglayout", classPathUpdates.get( 0 )[0] );
			assertArrayEquals( new String[] {
					new File( home, "miglayout-swing.jar" ).getAbsolutePath(),
					new File( home, "miglayout-core.jar" ).getAbsolutePath() },
				(String[]) classPathUpdates.get( 0 )[1] );

			assertTrue( LibraryManager.promptToCopyLibrary( "org.jdesktop.layout.GroupLayout", project, null, null, copy ) );
			assertEquals( 1, prompts.size() );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
