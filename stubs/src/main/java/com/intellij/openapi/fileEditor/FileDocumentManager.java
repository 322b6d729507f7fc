package com.intellij.openapi.fileEditor;

import com.intellij.AppTopics;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the documents of files: read on request, written on save,
 * reloaded when their file is written otherwise.
 */
public class FileDocumentManager
{
	private static final FileDocumentManager instance = new FileDocumentManager();

	private final Map<VirtualFile, Document> documents = new HashMap<>();
	private final Map<Document, VirtualFile> files = new HashMap<>();
	private final Map<Document, Long> savedStamps = new HashMap<>();

	public static FileDocumentManager getInstance() {
		return instance;
	}

	private FileDocumentManager() {
		VirtualFileManager.getInstance().addVirtualFileListener( new VirtualFileListener() {
			@Override
			public void contentsChanged( VirtualFileEvent event ) {
				if( event.getRequestor() != FileDocumentManager.this )
					reloadDocument( event.getFile() );
			}
		} );
	}

	/**
	 * A file written other than through its document: the document (unless it has unsaved
	 * changes) takes the new contents, and the listeners hear of it.
	 */
	private void reloadDocument( VirtualFile file ) {
		Document document = getCachedDocument( file );
		if( document == null || isDocumentUnsaved( document ) )
			return;
		try {
			document.setText( new String( file.contentsToByteArray(), file.getCharset() ).replace( "\r\n", "\n" ) );
		} catch( IOException ex ) {
			return;
		}
		synchronized( this ) {
			savedStamps.put( document, document.getModificationStamp() );
		}
		if( ApplicationManager.getApplication() != null )
			ApplicationManager.getApplication().getMessageBus().syncPublisher( AppTopics.FILE_DOCUMENT_SYNC )
				.fileContentReloaded( file, document );
	}

	/**
	 * The document of a text file, read on first request and kept.
	 */
	public synchronized Document getDocument( VirtualFile file ) {
		Document document = documents.get( file );
		if( document == null && !file.isDirectory() && file.isValid() ) {
			try {
				String text = new String( file.contentsToByteArray(), file.getCharset() );
				document = new Document( text.replace( "\r\n", "\n" ) );
			} catch( IOException ex ) {
				return null;
			}
			documents.put( file, document );
			files.put( document, file );
			savedStamps.put( document, document.getModificationStamp() );
		}
		return document;
	}

	public synchronized Document getCachedDocument( VirtualFile file ) {
		return documents.get( file );
	}

	public synchronized VirtualFile getFile( Document document ) {
		return files.get( document );
	}

	public synchronized boolean isDocumentUnsaved( Document document ) {
		Long stamp = savedStamps.get( document );
		return stamp != null && stamp != document.getModificationStamp();
	}

	public Document[] getUnsavedDocuments() {
		return documents.values().stream().filter( this::isDocumentUnsaved ).toArray( Document[]::new );
	}

	/**
	 * Tells the listeners (who may still change the document), then writes it to its file.
	 */
	public void saveDocument( Document document ) {
		VirtualFile file = getFile( document );
		if( file == null )
			return;
		FileDocumentManagerListener publisher = ApplicationManager.getApplication().getMessageBus()
			.syncPublisher( AppTopics.FILE_DOCUMENT_SYNC );
		publisher.beforeDocumentSaving( document );
		if( !isDocumentUnsaved( document ) )
			return;
		try( OutputStream out = file.getOutputStream( this ) ) {
			out.write( document.getText().getBytes( StandardCharsets.UTF_8 ) );
		} catch( IOException ex ) {
			throw new RuntimeException( ex );
		}
		synchronized( this ) {
			savedStamps.put( document, document.getModificationStamp() );
		}
	}

	public void saveAllDocuments() {
		for( Document document : getUnsavedDocuments() )
			saveDocument( document );
	}
}
