package com.garvodor.idea;

import static org.junit.jupiter.api.Assertions.*;

import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.standin.StandInHost;

import java.io.File;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-in as the IDE loads it: its descriptor (META-INF/plugin.xml) read by the stand-in host.
 */
class IdeaPluginTest
{
	// the plug-in's start makes the IDE the designer's platform; the later tests run on no IDE
	@AfterEach
	void removeHost() {
		com.garvodor.ApplicationAccess.setPlatform( null );
	}

	@Test
	void descriptorRegistersFormFileType( @TempDir Path dir ) throws Exception {
		System.setProperty( "idea.config.path", dir.resolve( "config" ).toString() );
		StandInHost host = new StandInHost();
		SwingUtilities.invokeAndWait( host::start );

		File form = dir.resolve( "Sample.jfd" ).toFile();
		File java = dir.resolve( "Sample.java" ).toFile();
		assertTrue( form.createNewFile() && java.createNewFile() );
		VirtualFile formFile = LocalFileSystem.getInstance().findFileByIoFile( form );
		VirtualFile javaFile = LocalFileSystem.getInstance().findFileByIoFile( java );

		// the form editor accepts the files of this type only
		assertSame( FormFileType.INSTANCE, FileTypeManager.getInstance().getFileTypeByFile( formFile ) );
		assertNotSame( FormFileType.INSTANCE, FileTypeManager.getInstance().getFileTypeByFile( javaFile ) );
	}
}
