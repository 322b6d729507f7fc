package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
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
		FormEnvironment platform = AppContext.getPlatform();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> method.getName().equals( "getHomeDirectory" ) ? home : method.invoke( platform, args ) ) );
		List<Object[]> classPathUpdates = new ArrayList<>();
		FormProject project = (FormProject) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormProject.class },
			(proxy, method, args) -> {
				switch( method.getName() ) {
					case "getSourceFolders": return new String[0];
					case "getFileRefs": return new FileKey[0];
					case "getVersion": return 8;
					case "getPreferences": return platform.getPreferences();
					case "updateClassPaths": classPathUpdates.add( args ); return null;
					default: return (method.getReturnType() == boolean.class) ? Boolean.FALSE : null;
				}
			} );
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
