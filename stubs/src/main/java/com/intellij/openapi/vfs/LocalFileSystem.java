package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the local file system, over java.io.File.
 */
public class LocalFileSystem
{
	public static final String PROTOCOL = "file";

	private static final LocalFileSystem instance = new LocalFileSystem();

	/** one VirtualFile per path, so that identity and user data hold */
	private final Map<String, VirtualFile> files = new HashMap<>();

	public static LocalFileSystem getInstance() {
		return instance;
	}

	public synchronized VirtualFile findFileByIoFile( File file ) {
		File canonical;
		try {
			canonical = file.getCanonicalFile();
		} catch( IOException ex ) {
			canonical = file.getAbsoluteFile();
		}
		if( !canonical.exists() )
			return null;
		return files.computeIfAbsent( canonical.getPath(), p -> new VirtualFile( new File( p ) ) );
	}

	public VirtualFile findFileByPath( String path ) {
		return findFileByIoFile( new File( path.replace( '/', File.separatorChar ) ) );
	}

	synchronized void moved( VirtualFile vfile, File newFile ) {
		files.remove( vfile.getIoFile().getPath() );
		vfile.setIoFile( newFile.getAbsoluteFile() );
		files.put( newFile.getAbsolutePath(), vfile );
	}
}
