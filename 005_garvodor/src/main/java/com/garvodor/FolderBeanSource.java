package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * {@link BeanSource} over a plain {@link java.io.File} (e.g. the user library folder of
 * {@link AbstractPlatform#getUserLibraryFolder()}). Plain files have no open document.
 */
public class FolderBeanSource
	implements BeanSource
{
	private final File file;

	public FolderBeanSource( File file ) {
		this.file = file;
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public String getPath() {
		return StringUtils.withoutExtension( file.getName() );
	}

	@Override
	public String getDisplayName() {
		return file.getAbsolutePath();
	}

	@Override
	public BeanSource getParent() {
		File parent = file.getParentFile();
		return (parent != null) ? new FolderBeanSource( parent ) : null;
	}

	@Override
	public BeanSource[] getChildren() {
		File[] files = file.listFiles();
		if( files == null )
			return null;
		BeanSource[] children = new BeanSource[files.length];
		for( int i = 0; i < files.length; i++ )
			children[i] = new FolderBeanSource( files[i] );
		return children;
	}

	@Override
	public BeanSource getChild( String name ) {
		return new FolderBeanSource( new File( file, name ) );
	}

	@Override
	public BeanSource addChild( String fileName ) {
		return new FolderBeanSource( new File( file, fileName ) );
	}

	@Override
	public boolean isFolder() {
		return file.isDirectory();
	}

	@Override
	public boolean isFile() {
		return file.isFile();
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public boolean isReadable() {
		return file.canRead();
	}

	@Override
	public boolean isWritable() {
		return file.canWrite();
	}

	@Override
	public long getLastModified() {
		return file.lastModified();
	}

	@Override
	public long getSize() {
		return file.length();
	}

	@Override
	public void delete() throws IOException {
		if( !file.delete() )
			throw new IOException( "Failed to delete \"" + file + "\"." );
	}

	@Override
	public BeanSource createChild( String name ) throws IOException {
		File dir = new File( file, name );
		if( !dir.mkdirs() )
			throw new IOException( "Failed to create \"" + dir + "\"." );
		return new FolderBeanSource( dir );
	}

	@Override
	public void refreshEntry() throws IOException {
		// creates the file if it does not exist
		if( !file.exists() )
			file.createNewFile();
	}

	@Override
	public TextBuffer getFormNode() {
		return null;
	}

	@Override
	public boolean isForm() {
		return false;
	}

	@Override
	public String getContentType() {
		return Charset.defaultCharset().name();
	}

	@Override
	public Reader openReader() throws FileNotFoundException {
		return new InputStreamReader( new FileInputStream( file ) );
	}

	@Override
	public Writer openWriter() throws IOException {
		return new OutputStreamWriter( new FileOutputStream( file ) );
	}

	@Override
	public InputStream openStream() {
		try {
			return new FileInputStream( file );
		} catch( FileNotFoundException ex ) {
			throw new UncheckedIOException( ex );
		}
	}

	@Override
	public OutputStream openOutputStream() throws FileNotFoundException {
		return new FileOutputStream( file );
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public boolean equals( Object obj ) {
		return (obj instanceof FolderBeanSource) && file.equals( ((FolderBeanSource)obj).file );
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}

	@Override
	public String toString() {
		return file.toString();
	}
}
