/*
 * Adapts a java.io.File to the FileEntry interface. Each query delegates to the File, and
 * navigation wraps the resulting File in a new entry. Readers and writers use an encoding chosen
 * from the file extension, through FormFileUtils. Such an entry never offers cached content, so
 * FormFileUtils.readSource always reads these files from disk.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class LocalFileEntry
	implements FileEntry
{
	private final File file;

	public LocalFileEntry( File file ) {
		assert file != null;
		this.file = file;
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public String getBaseName() {
		return StringUtils.removeExtension( file.getName() );
	}

	@Override
	public String getPath() {
		return file.toString();
	}

	@Override
	public FileEntry getParent() {
		File parentFile = file.getParentFile();
		// Returns null at a root, which callers like FormFileUtils.isAncestor use to stop
		// climbing.
		return (parentFile != null) ? new LocalFileEntry( parentFile ) : null;
	}

	@Override
	public FileEntry[] listChildren() {
		File[] files = file.listFiles();
		// File.listFiles returns null when the path is not a directory or can't be listed, and
		// that null is passed on.
		if( files == null )
			return null;
		FileEntry[] children = new FileEntry[files.length];
		for( int i = 0; i < children.length; i++ )
			children[i] = new LocalFileEntry( files[i] );
		return children;
	}

	@Override
	public FileEntry getChild( String name ) {
		// A child may be named under a directory or under a path that doesn't exist yet. An
		// existing regular file throws.
		if( file.isDirectory() || !file.exists() )
			return new LocalFileEntry( new File( file, name ) );

		throw new IllegalStateException();
	}

	@Override
	public FileEntry getChildInFolder( String name ) {
		// Unlike getChild, the folder must already exist as a directory.
		if( file.isDirectory() )
			return new LocalFileEntry( new File( file, name ) );

		throw new IllegalStateException();
	}

	@Override
	public boolean isWritable() {
		return file.canWrite();
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public boolean isDirectory() {
		return file.isDirectory();
	}

	@Override
	public boolean isFile() {
		return file.isFile();
	}

	@Override
	public long getLastModified() {
		return file.lastModified();
	}

	@Override
	public long getLength() {
		return file.length();
	}

	@Override
	public void createFile()
		throws IOException
	{
		file.createNewFile();
	}

	@Override
	public FileEntry createFolder( String name )
		throws IOException
	{
		File f = new File( file, name );
		// mkdirs returns false when the folder already exists, so this throws in that case too.
		if( !f.mkdirs() )
			throw new IOException();

		return new LocalFileEntry( f );
	}

	@Override
	public void delete() {
		// Only regular files are deleted. A directory or a missing path throws
		// IllegalStateException.
		if( file.isFile() )
			file.delete();
		else
			throw new IllegalStateException();
	}

	@Override
	public EditableModel getContentSource() {
		return null;
	}

	@Override
	public boolean isCached() {
		return false;
	}

	@Override
	public String getEncoding() {
		String fileName = file.getName();
		if( fileName.endsWith( ".java" ) ) {
			// Source files take the encoding from the code style preferences, and properties files
			// take it from the bundle settings. Any other file gets null, which means the platform
			// default in FormFileUtils.
			return CodeStylePreferences.get( null ).getEncoding();
		} else if( fileName.endsWith( ".properties" ) ) {
			return BundleUtils.getPropertiesEncoding( AppContext.getInstance().getContext( null ) );
		} else
			return null;
	}

	@Override
	public Reader openReader()
		throws IOException
	{
		String encoding = getEncoding();
		return FormFileUtils.createReader( openInputStream(), encoding );
	}

	@Override
	public Writer openWriter()
		throws IOException
	{
		String encoding = getEncoding();
		return FormFileUtils.createWriter( openOutputStream(), encoding );
	}

	@Override
	public InputStream openInputStream() {
		try {
			return new FileInputStream( file );
		} catch( final FileNotFoundException ex ) {
			// rethrow without declaring it
			throw sneakyThrow( ex );
		}
	}

	@Override
	public OutputStream openOutputStream()
		throws FileNotFoundException
	{
		return new FileOutputStream( file );
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof LocalFileEntry) )
			return false;
		// Equality and hashing follow File, which compares abstract paths rather than checking the
		// file system.
		return file.equals( ((LocalFileEntry)obj).file );
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}

	@Override
	public String toString() {
		return file.toString();
	}

	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable ex )
		throws T
	{
		// The cast to T is unchecked and erased, so the original exception is thrown as is. The
		// RuntimeException return type lets callers write "throw sneakyThrow(ex)" and satisfy the
		// compiler.
		throw (T) ex;
	}
}
