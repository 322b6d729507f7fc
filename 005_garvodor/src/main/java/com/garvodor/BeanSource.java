/*
 * Declares a tree of filesystem entries with parent and child navigation, child creation, type and
 * access checks, size and modification time, deletion and refresh. It also offers character and
 * byte streams for reading and writing, and exposes both a linked TextBuffer through getFormNode
 * and a plain File through getFile.
 */
package com.garvodor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * An abstract filesystem entry.
 */
public interface BeanSource
{
	String getName();
	String getPath();
	String getDisplayName();

	BeanSource getParent();
	BeanSource[] getChildren();
	BeanSource getChild( String name );

	BeanSource addChild( String fileName );

	boolean isFolder();

	boolean isFile();
	boolean exists();
	boolean isReadable();
	boolean isWritable();

	long getLastModified();
	long getSize();

	void delete() throws IOException;
	BeanSource createChild( String name ) throws IOException;

	void refreshEntry() throws IOException;

	TextBuffer getFormNode();
	boolean isForm();

	String getContentType();

	Reader openReader() throws FileNotFoundException, UnsupportedEncodingException;
	Writer openWriter() throws IOException;
	InputStream openStream();
	OutputStream openOutputStream() throws FileNotFoundException;

	File getFile();
}
