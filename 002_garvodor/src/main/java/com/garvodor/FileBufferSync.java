package com.garvodor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.filebuffers.IFileBuffer;
import org.eclipse.core.filebuffers.IFileBufferListener;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;

/**
 * Reports edits of files that are open in Eclipse editors (their file buffers) to the platform's
 * listeners: each change of a buffer's document as "modified", and a buffer that is about to be
 * saved or reverted as "flushed" (pending changes are to be written to it first).
 */
class FileBufferSync
	implements IFileBufferListener
{
	private final EclipsePlatform platform;
	private final HashMap<IDocument, IDocumentListener> documentListeners = new HashMap<>();

	FileBufferSync( EclipsePlatform platform ) {
		this.platform = platform;
	}

	/**
	 * Removes the document listeners of all buffers.
	 */
	void dispose() {
		for( Map.Entry<IDocument, IDocumentListener> e : documentListeners.entrySet() )
			e.getKey().removeDocumentListener( e.getValue() );
		documentListeners.clear();
	}

	/**
	 * Returns the workspace file of the buffer, or null if it is no file of interest.
	 */
	private IFile fileOf( IFileBuffer buffer ) {
		IPath location = buffer.getLocation();
		if( location == null || location.segmentCount() < 2 || !platform.hasKeyFor( location.lastSegment() ) )
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getFile( location );
	}

	//---- interface IFileBufferListener ----

	@Override
	public void bufferCreated( IFileBuffer buffer ) {
		IFile file = fileOf( buffer );
		if( file == null || !(buffer instanceof ITextFileBuffer) )
			return;

		IDocument document = ((ITextFileBuffer) buffer).getDocument();
		IDocumentListener listener = new IDocumentListener() {
			@Override
			public void documentAboutToBeChanged( DocumentEvent event ) {
			}

			@Override
			public void documentChanged( DocumentEvent event ) {
				platform.dispatchFileLoaded( new EclipseResourceFile( file ) );
			}
		};
		document.addDocumentListener( listener );
		documentListeners.put( document, listener );
	}

	@Override
	public void bufferDisposed( IFileBuffer buffer ) {
		if( !(buffer instanceof ITextFileBuffer) )
			return;

		IDocument document = ((ITextFileBuffer) buffer).getDocument();
		IDocumentListener listener = documentListeners.remove( document );
		if( listener != null )
			document.removeDocumentListener( listener );
	}

	@Override
	public void stateChanging( IFileBuffer buffer ) {
		IFile file = fileOf( buffer );
		if( file != null )
			platform.dispatchFileSaved( new EclipseResourceFile( file ) );
	}

	@Override
	public void bufferContentAboutToBeReplaced( IFileBuffer buffer ) {
	}

	@Override
	public void bufferContentReplaced( IFileBuffer buffer ) {
	}

	@Override
	public void dirtyStateChanged( IFileBuffer buffer, boolean isDirty ) {
	}

	@Override
	public void stateValidationChanged( IFileBuffer buffer, boolean isStateValidated ) {
	}

	@Override
	public void underlyingFileMoved( IFileBuffer buffer, IPath path ) {
	}

	@Override
	public void underlyingFileDeleted( IFileBuffer buffer ) {
	}

	@Override
	public void stateChangeFailed( IFileBuffer buffer ) {
	}
}
