package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a file of the local file system (a java.io.File).
 */
public class VirtualFile
	extends UserDataHolderBase
{
	public static final String PROP_NAME = "name";

	private File file;

	VirtualFile( File file ) {
		this.file = file;
	}

	File getIoFile() {
		return file;
	}

	void setIoFile( File file ) {
		this.file = file;
	}

	public String getName() {
		return file.getName();
	}

	public String getNameWithoutExtension() {
		String name = getName();
		int dot = name.lastIndexOf( '.' );
		return (dot >= 0) ? name.substring( 0, dot ) : name;
	}

	public String getExtension() {
		String name = getName();
		int dot = name.lastIndexOf( '.' );
		return (dot >= 0) ? name.substring( dot + 1 ) : null;
	}

	public String getPath() {
		return file.getAbsolutePath().replace( File.separatorChar, '/' );
	}

	public String getUrl() {
		return VirtualFileManager.constructUrl( LocalFileSystem.PROTOCOL, getPath() );
	}

	public String getPresentableUrl() {
		return file.getAbsolutePath();
	}

	public VirtualFile getParent() {
		File parent = file.getAbsoluteFile().getParentFile();
		return (parent != null) ? LocalFileSystem.getInstance().findFileByIoFile( parent ) : null;
	}

	public VirtualFile[] getChildren() {
		File[] files = file.listFiles();
		if( files == null )
			return new VirtualFile[0];
		Arrays.sort( files );
		VirtualFile[] children = new VirtualFile[files.length];
		for( int i = 0; i < files.length; i++ )
			children[i] = LocalFileSystem.getInstance().findFileByIoFile( files[i] );
		return children;
	}

	public VirtualFile findChild( String name ) {
		File child = new File( file, name );
		return child.exists() ? LocalFileSystem.getInstance().findFileByIoFile( child ) : null;
	}

	public VirtualFile findFileByRelativePath( String relativePath ) {
		File child = new File( file, relativePath );
		return child.exists() ? LocalFileSystem.getInstance().findFileByIoFile( child ) : null;
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public boolean isValid() {
		return file.exists();
	}

	public boolean exists() {
		return isValid();
	}

	public boolean isWritable() {
		return file.canWrite();
	}

	public long getTimeStamp() {
		return file.lastModified();
	}

	public long getLength() {
		return file.length();
	}

	/**
	 * Always UTF-8 in this stub; the platform gives the encoding detected or configured for the
	 * file.
	 */
	public Charset getCharset() {
		return StandardCharsets.UTF_8;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream( file );
	}

	public byte[] contentsToByteArray() throws IOException {
		try( InputStream in = getInputStream() ) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo( out );
			return out.toByteArray();
		}
	}

	/**
	 * Writes the file; when the stream is closed, the listeners hear of the new contents.
	 */
	public OutputStream getOutputStream( Object requestor, long newModificationStamp, long newTimeStamp )
		throws IOException
	{
		boolean existed = file.exists();
		return new FileOutputStream( file ) {
			@Override
			public void close() throws IOException {
				super.close();
				if( existed )
					VirtualFileManager.getInstance().fireContentsChanged( requestor, VirtualFile.this );
				else
					VirtualFileManager.getInstance().fireFileCreated( requestor, VirtualFile.this );
			}
		};
	}

	public OutputStream getOutputStream( Object requestor ) throws IOException {
		return getOutputStream( requestor, -1, -1 );
	}

	public VirtualFile createChildData( Object requestor, String name ) throws IOException {
		File child = new File( file, name );
		if( !child.createNewFile() )
			throw new IOException( "file '" + child + "' already exists" );
		VirtualFile vfile = LocalFileSystem.getInstance().findFileByIoFile( child );
		VirtualFileManager.getInstance().fireFileCreated( requestor, vfile );
		return vfile;
	}

	public VirtualFile createChildDirectory( Object requestor, String name ) throws IOException {
		File child = new File( file, name );
		if( !child.mkdir() )
			throw new IOException( "cannot create directory '" + child + "'" );
		VirtualFile vfile = LocalFileSystem.getInstance().findFileByIoFile( child );
		VirtualFileManager.getInstance().fireFileCreated( requestor, vfile );
		return vfile;
	}

	public void delete( Object requestor ) throws IOException {
		VirtualFileManager.getInstance().fireBeforeFileDeletion( requestor, this );
		deleteTree( file );
		VirtualFileManager.getInstance().fireFileDeleted( requestor, this );
	}

	private static void deleteTree( File f ) throws IOException {
		File[] children = f.listFiles();
		if( children != null ) {
			for( File child : children )
				deleteTree( child );
		}
		if( !f.delete() )
			throw new IOException( "cannot delete '" + f + "'" );
	}

	public void rename( Object requestor, String newName ) throws IOException {
		String oldName = getName();
		File newFile = new File( file.getParentFile(), newName );
		// as the IDE's file system does, an existing file of the new name is kept
		if( newFile.exists() )
			throw new IOException( "'" + newFile + "' already exists" );
		if( !file.renameTo( newFile ) )
			throw new IOException( "cannot rename '" + file + "' to '" + newName + "'" );
		LocalFileSystem.getInstance().moved( this, newFile );
		VirtualFileManager.getInstance().firePropertyChanged( requestor, this, PROP_NAME, oldName, newName );
	}

	@Override
	public String toString() {
		return getUrl();
	}
}
