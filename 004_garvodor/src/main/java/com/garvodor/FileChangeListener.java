/*
 * Reduces virtual file system events and editor document edits to files whose names the platform
 * watcher accepts as forms, and forwards each one as a VirtualFileNode. A move or rename is
 * reported as a deletion at the old location followed by a creation at the new one. For deleted or
 * moved-away files, the old location is described by a java.io.File built from the parent folder
 * and the old name.
 */
package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;

import java.io.File;

/**
 * Passes file system and document events for form files on to the platform watcher as FileEntry
 * objects.
 */
class FileChangeListener
	extends VirtualFileAdapter
	implements DocumentListener
{
	final IntelliJPlatform watcher;

	FileChangeListener( final IntelliJPlatform watcher ) {
		this.watcher = watcher;
	}

	@Override
	public void contentsChanged( final VirtualFileEvent event ) {
		if( watcher.isFormFileName( event.getFileName() ) ) {
			watcher.formFileChanged( new VirtualFileNode( event.getFile() ) );
		}
	}

	@Override
	public void fileCreated( final VirtualFileEvent event ) {
		if( watcher.isFormFileName( event.getFileName() ) ) {
			watcher.formFileCreated( new VirtualFileNode( event.getFile() ) );
		}
	}

	@Override
	public void fileDeleted( final VirtualFileEvent event ) {
		if( watcher.isFormFileName( event.getFileName() ) ) {
			watcher.formFileDeleted( resolveFile( event.getParent(), event.getFileName() ) );
		}
	}

	@Override
	public void fileMoved( final VirtualFileMoveEvent event ) {
		if( watcher.isFormFileName( event.getFileName() ) ) {
			// The deletion is reported before the creation, so the watcher drops the old path
			// before it learns the new one.
			watcher.formFileDeleted( resolveFile( event.getOldParent(), event.getFileName() ) );
			watcher.formFileCreated( new VirtualFileNode( event.getFile() ) );
		}
	}

	@Override
	public void propertyChanged( final VirtualFilePropertyEvent event ) {
		// Only renames are handled. Unlike the other callbacks, neither the old nor the new name
		// is checked with isFormFileName, so every renamed file is reported.
		if( VirtualFile.PROP_NAME.equals( event.getPropertyName() ) ) {
			watcher.formFileDeleted( resolveFile( event.getParent(), ( String )event.getOldValue() ) );
			watcher.formFileCreated( new VirtualFileNode( event.getFile() ) );
		}
	}

	private FileEntry resolveFile( final VirtualFile parent, final String filename ) {
		final File parentFile = VfsUtil.virtualToIoFile( parent );
		return new VirtualFileNode( new File( parentFile, filename ) );
	}

	// DocumentListener

	@Override
	public void beforeDocumentChange( final DocumentEvent e ) {}

	@Override
	public void documentChanged( final DocumentEvent event ) {
		final Document doc = event.getDocument();
		// A document that is not backed by a file yields null here and is ignored.
		final VirtualFile file = FileDocumentManager.getInstance().getFile( doc );
		if( file != null && watcher.isFormFileName( file.getName() ) ) {
			watcher.formDocumentChanged( new VirtualFileNode( file ) );
		}
	}
}
