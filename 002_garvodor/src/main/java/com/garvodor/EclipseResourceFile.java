package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * A file or folder of the Eclipse workspace as the designer sees it. Reads and writes go through
 * the workspace, so Eclipse knows of every change; the text of a file that is open in an editor
 * comes from the editor's buffer.
 */
public class EclipseResourceFile
	implements FileEntry
{
	private final IResource resource;

	public EclipseResourceFile( IResource resource ) {
		this.resource = resource;
	}

	public IResource getResource() {
		return resource;
	}

	@Override
	public String getName() {
		return resource.getName();
	}

	@Override
	public String getBaseName() {
		return resource.getFullPath().removeFileExtension().lastSegment();
	}

	/**
	 * The workspace path, e.g. "/project/src/Form.jfd".
	 */
	@Override
	public String getPath() {
		return resource.getFullPath().toString();
	}

	@Override
	public FileEntry getParent() {
		IContainer parent = resource.getParent();
		return (parent != null) ? new EclipseResourceFile( parent ) : null;
	}

	@Override
	public FileEntry[] listChildren() {
		if( !(resource instanceof IContainer) || !resource.exists() )
			return null;
		try {
			IResource[] members = ((IContainer)resource).members();
			FileEntry[] children = new FileEntry[members.length];
			for( int i = 0; i < members.length; i++ )
				children[i] = new EclipseResourceFile( members[i] );
			return children;
		} catch( CoreException ex ) {
			return null;
		}
	}

	/**
	 * An existing member of that name, else the handle of a file that does not exist yet.
	 */
	@Override
	public FileEntry getChild( String name ) {
		if( !(resource instanceof IContainer) )
			throw new IllegalStateException();
		IContainer container = (IContainer) resource;
		IResource member = container.findMember( name );
		return new EclipseResourceFile( (member != null) ? member : container.getFile( new Path( name ) ) );
	}

	@Override
	public FileEntry getChildInFolder( String name ) {
		if( !(resource instanceof IContainer) || !resource.exists() )
			throw new IllegalStateException();
		return getChild( name );
	}

	@Override
	public boolean isWritable() {
		ResourceAttributes attributes = resource.getResourceAttributes();
		return attributes == null || !attributes.isReadOnly();
	}

	@Override
	public boolean exists() {
		return resource.exists();
	}

	@Override
	public boolean isDirectory() {
		return resource instanceof IContainer;
	}

	@Override
	public boolean isFile() {
		return resource instanceof IFile;
	}

	@Override
	public long getLastModified() {
		return resource.getLocalTimeStamp();
	}

	@Override
	public long getLength() {
		File file = getFile();
		return (file != null) ? file.length() : 0;
	}

	@Override
	public void createFile()
		throws IOException
	{
		// an existing file is left as it is
		if( resource.exists() )
			return;
		try {
			((IFile)resource).create( new ByteArrayInputStream( new byte[0] ), true, null );
		} catch( CoreException ex ) {
			throw new IOException( ex.getMessage(), ex );
		}
	}

	@Override
	public FileEntry createFolder( String name )
		throws IOException
	{
		if( !(resource instanceof IContainer) )
			throw new IllegalStateException();
		IContainer folder = ((IContainer)resource).getFolder( new Path( name ) );
		try {
			createFolders( folder );
		} catch( CoreException ex ) {
			throw new IOException( ex.getMessage(), ex );
		}
		return new EclipseResourceFile( folder );
	}

	private static void createFolders( IContainer folder )
		throws CoreException
	{
		if( folder.exists() || !(folder instanceof IFolder) )
			return;
		createFolders( folder.getParent() );
		((IFolder)folder).create( true, true, null );
	}

	@Override
	public void delete() {
		if( !(resource instanceof IFile) || !resource.exists() )
			throw new IllegalStateException();
		try {
			resource.delete( true, null );
		} catch( CoreException ex ) {
			throw new IllegalStateException( ex.getMessage(), ex );
		}
	}

	/**
	 * The text of the buffer of an editor that has this file open, or null.
	 */
	@Override
	public EditableModel getContentSource() {
		ITextFileBuffer buffer = FileBuffers.getTextFileBufferManager()
			.getTextFileBuffer( resource.getFullPath(), LocationKind.IFILE );
		if( buffer == null )
			return null;

		return new DocumentModel( buffer );
	}

	@Override
	public boolean isCached() {
		return getContentSource() != null;
	}

	@Override
	public String getEncoding() {
		if( !(resource instanceof IFile) )
			return null;
		try {
			return ((IFile)resource).getCharset();
		} catch( CoreException ex ) {
			return null;
		}
	}

	@Override
	public Reader openReader()
		throws IOException
	{
		String encoding = getEncoding();
		InputStream in = openInputStream();
		return (encoding != null) ? new InputStreamReader( in, encoding ) : new InputStreamReader( in );
	}

	@Override
	public Writer openWriter()
		throws IOException
	{
		String encoding = getEncoding();
		OutputStream out = openOutputStream();
		return (encoding != null) ? new OutputStreamWriter( out, encoding ) : new OutputStreamWriter( out );
	}

	@Override
	public InputStream openInputStream()
		throws IOException
	{
		try {
			return ((IFile)resource).getContents( true );
		} catch( CoreException ex ) {
			throw new IOException( ex.getMessage(), ex );
		}
	}

	/**
	 * The bytes are written to the workspace file (created if missing) when the stream is closed.
	 */
	@Override
	public OutputStream openOutputStream() {
		return new CallbackByteStream( this, 4096 );
	}

	/**
	 * Writes the first count bytes of buf to the workspace file (created if missing);
	 * called by the stream of openOutputStream when it is closed.
	 */
	void writeContents( byte[] buf, int count )
		throws IOException
	{
		IFile file = (IFile) resource;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream( buf, 0, count );
			if( file.exists() )
				file.setContents( in, true, true, null );
			else
				file.create( in, true, null );
		} catch( CoreException ex ) {
			throw new IOException( ex.getMessage(), ex );
		}
	}

	/**
	 * The file in the local file system, or null if the resource has no local location.
	 */
	@Override
	public File getFile() {
		IPath location = resource.getLocation();
		return (location != null) ? location.toFile() : null;
	}

	@Override
	public boolean equals( Object obj ) {
		if( obj == this )
			return true;
		if( !(obj instanceof EclipseResourceFile) )
			return false;
		return resource.equals( ((EclipseResourceFile)obj).resource );
	}

	@Override
	public int hashCode() {
		return resource.hashCode();
	}

	@Override
	public String toString() {
		return resource.getFullPath().toString();
	}

	//---- class DocumentModel ------------------------------------------------

	/**
	 * The document of an editor's buffer of the file.
	 */
	static class DocumentModel
		implements EditableModel
	{
		private final ITextFileBuffer buffer;

		DocumentModel( ITextFileBuffer buffer ) {
			this.buffer = buffer;
		}

		IDocument getDocument() {
			return buffer.getDocument();
		}

		@Override
		public String getText() {
			return buffer.getDocument().get();
		}

		@Override
		public int getLength() {
			return buffer.getDocument().getLength();
		}

		@Override
		public String getEncoding() {
			return buffer.getEncoding();
		}

		@Override
		public void replaceText( int offset, int length, String text ) {
			try {
				buffer.getDocument().replace( offset, length, text );
			} catch( BadLocationException ex ) {
				throw new IndexOutOfBoundsException( ex.getMessage() );
			}
		}

		@Override
		public void release() {
			// the buffer belongs to the editor
		}
	}
}
