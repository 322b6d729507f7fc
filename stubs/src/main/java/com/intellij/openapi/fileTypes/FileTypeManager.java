package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps the file types by extension.
 */
public class FileTypeManager
	implements FileTypeConsumer
{
	private static final FileTypeManager instance = new FileTypeManager();

	private final Map<String, FileType> byExtension = new LinkedHashMap<>();

	private FileTypeManager() {
		consume( StdFileTypes.JAVA, "java" );
	}

	public static FileTypeManager getInstance() {
		return instance;
	}

	/**
	 * Registers the file type for the extensions (separated by ';').
	 */
	@Override
	public void consume( FileType fileType, String extensions ) {
		for( String ext : extensions.split( ";" ) ) {
			if( !ext.trim().isEmpty() )
				byExtension.put( ext.trim(), fileType );
		}
	}

	public FileType getFileTypeByFile( VirtualFile file ) {
		String ext = file.getExtension();
		return (ext != null) ? byExtension.get( ext ) : null;
	}
}
