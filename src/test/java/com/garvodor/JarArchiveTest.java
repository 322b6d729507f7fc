/*
 * Writes a small JAR into a temporary directory, with a manifest Class-Path and one three-byte
 * entry. It then checks ArchiveCache and JarArchive lookups on it before and after
 * JarArchive.closeAll(). The final closeAll() releases the file again after the reads reopened it.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project JAR on the class path is opened through ArchiveCache (one JarArchive per file),
 * answers entry lookups, resolves its manifest Class-Path next to itself, and reopens itself
 * after closeAll() released the file.
 */
class JarArchiveTest
{
	@Test
	void readsEntriesAndClassPathAcrossClose( @TempDir Path dir ) throws Exception {
		File jar = dir.resolve( "app.jar" ).toFile();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put( Attributes.Name.MANIFEST_VERSION, "1.0" );
		// Two space-separated relative entries, which are expected back resolved against the JAR's
		// directory: dir/a.jar and dir/lib/b.jar.
		manifest.getMainAttributes().put( Attributes.Name.CLASS_PATH, "a.jar lib/b.jar" );
		try( JarOutputStream out = new JarOutputStream( new FileOutputStream( jar ), manifest ) ) {
			out.putNextEntry( new JarEntry( "com/example/A.class" ) );
			out.write( new byte[] { 1, 2, 3 } );
			out.closeEntry();
		}

		JarArchive archive = ArchiveCache.open( jar );
		// Opening the same file a second time returns the cached instance.
		assertSame( archive, ArchiveCache.open( jar ) );
		assertArrayEquals( new File[] { new File( dir.toFile(), "a.jar" ), new File( dir.toFile(), "lib/b.jar" ) },
			archive.getClassPath() );
		assertTrue( archive.containsEntry( "com/example/A.class" ) );
		assertFalse( archive.containsEntry( "com/example/B.class" ) );

		// After closeAll() the archive object stays usable, so the reads below must reopen the
		// file.
		JarArchive.closeAll();
		try( InputStream in = archive.openEntry( "com/example/A.class" ) ) {
			assertArrayEquals( new byte[] { 1, 2, 3 }, in.readAllBytes() );
		}
		assertEquals( 3, archive.getEntrySize( "com/example/A.class" ) );
		// A missing entry reports size -1, while opening it throws IOException.
		assertEquals( -1, archive.getEntrySize( "com/example/B.class" ) );
		assertThrows( IOException.class, () -> archive.openEntry( "com/example/B.class" ) );
		JarArchive.closeAll();
	}
}
