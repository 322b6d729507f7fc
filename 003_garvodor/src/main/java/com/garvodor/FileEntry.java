package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * A file or folder of a form's project, as the designer sees it: the standalone designer uses
 * {@link LocalFileEntry} on the local file system, the IDE hosts their own workspace files.
 */
public interface FileEntry
{
	String getName();
	/**
	 * The name without its extension.
	 */
	String getBaseName();
	String getPath();
	FileEntry getParent();
	FileEntry[] listChildren();
	FileEntry getChild( String name );
	FileEntry getChildInFolder( String name );

	boolean isWritable();
	boolean exists();
	boolean isDirectory();
	boolean isFile();
	long getLastModified();
	long getLength();

	void createFile()
		throws IOException;
	FileEntry createFolder( String name )
		throws IOException;
	void delete();

	/**
	 * The content of an open editor of this file, if there is one.
	 */
	EditableModel getContentSource();
	boolean isCached();
	String getEncoding();

	Reader openReader()
		throws IOException;
	Writer openWriter()
		throws IOException;
	InputStream openInputStream()
		throws IOException;
	OutputStream openOutputStream()
		throws IOException;

	File getFile();
}
