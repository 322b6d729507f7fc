/*
 * Checks that FormProject2 survives a round trip through its file. A project is saved, then loaded
 * by a second instance, whose name comes from the file name. Loading again after a change replaces
 * the folders and preference nodes that were read before. A second test resolves a new form's
 * package from a folder below a source folder through ProjectContext2 and ComponentCreator. The
 * last test writes files that are not projects and expects load to throw an IOException for each.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone designer's project file: saved and opened again with its folders,
 * class path and project preferences.
 */
class ProjectFileTest
{
	@TempDir
	Path dir;

	@Test
	void projectIsSavedAndOpened() throws Exception {
		// The project name is the file name without its extension: "demo.jfdproj" gives "demo".
		File file = dir.resolve( "demo.jfdproj" ).toFile();
		FormProject2 project = new FormProject2( file );
		project.setDescription( "Demo forms" );
		project.setSourceFolders( new String[] { "src", "gen/java" } );
		// One relative and one absolute entry; the assertions below expect both back unchanged.
		project.setClasspath( new String[] { "lib/a.jar", "/opt/lib/b.jar" } );
		project.getPreferences().node( "designer" ).put( "grid", "8" );
		project.save();

		FormProject2 opened = new FormProject2( file );
		opened.load();
		assertEquals( "demo", opened.getName() );
		assertEquals( "Demo forms", opened.getDescription() );
		assertArrayEquals( new String[] { "src", "gen/java" }, opened.getSourceFolders() );
		assertArrayEquals( new String[] { "lib/a.jar", "/opt/lib/b.jar" }, opened.getClasspath() );
		assertEquals( "8", opened.getPreferences().node( "designer" ).get( "grid", null ) );

		// opening again replaces what was read before
		project.setSourceFolders( new String[] { "src" } );
		// The node is removed rather than changed, so the later check shows that load drops a node
		// the file no longer holds instead of only overwriting keys.
		project.getPreferences().node( "designer" ).removeNode();
		project.save();
		opened.load();
		assertArrayEquals( new String[] { "src" }, opened.getSourceFolders() );
		assertFalse( opened.getPreferences().nodeExists( "designer" ) );
	}

	@Test
	void formInSourceFolderGetsItsPackage() throws Exception {
		// a project whose source folder "src" is not on its class path ("lib")
		FormProject2 project = new FormProject2( dir.resolve( "shop.jfdproj" ).toFile() );
		project.setSourceFolders( new String[] { "src" } );
		project.setClasspath( new String[] { "lib" } );
		FormProject context = new ProjectContext2( project );

		// the package line of a new form's class in src/app/ui (and the source roots the designer searches)
		File folder = dir.resolve( "src/app/ui" ).toFile();
		// The folder src/app/ui lies under the source folder src, so the path below it, app/ui,
		// becomes the package app.ui.
		assertEquals( "package app.ui;\n", ComponentCreator.getSourceInfo( new LocalFileEntry( folder ), context, false ) );
		// With false the source folder "src" comes back, with true the class path entry "lib";
		// each is resolved against the folder of the project file.
		assertArrayEquals( new String[] { dir.resolve( "src" ).toFile().getPath() }, context.getSourceFolders( false ) );
		assertArrayEquals( new String[] { dir.resolve( "lib" ).toFile().getPath() }, context.getSourceFolders( true ) );
	}

	@Test
	void otherFilesAreNoProjects() throws Exception {
		File file = dir.resolve( "form.jfdproj" ).toFile();
		// A well-formed file whose root element is not a project gets this specific message.
		Files.write( file.toPath(), "<form version=\"1\"/>".getBytes( "UTF-8" ) );
		IOException ex = assertThrows( IOException.class, () -> new FormProject2( file ).load() );
		assertEquals( "The file is not a project file.", ex.getMessage() );

		// A project root whose only entry has no value is still rejected.
		Files.write( file.toPath(), "<project><entry key=\"description\"/></project>".getBytes( "UTF-8" ) );
		assertThrows( IOException.class, () -> new FormProject2( file ).load() );

		// Unfinished XML also comes out as an IOException.
		Files.write( file.toPath(), "<project".getBytes( "UTF-8" ) );
		assertThrows( IOException.class, () -> new FormProject2( file ).load() );
	}
}
