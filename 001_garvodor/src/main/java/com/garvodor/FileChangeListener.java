/*
 * Forwards file-system and editor events to a shared FileCache. Most paths first check the file
 * name with FileCache.isFormFile. Batched VFS events arrive through after(). There, moves, copies
 * and renames become a delete of the old path and a create of the new one. In-memory edits arrive
 * through documentChanged, and first loads of content through fileContentLoaded. Each notification
 * wraps the file in a VirtualFileNode and calls one FileCache method; the listener holds no state
 * beyond that cache.
 */
package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileDocumentManagerListener;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

import java.io.File;
import java.util.List;

class FileChangeListener
	implements DocumentListener, FileDocumentManagerListener, BulkFileListener
{
	final FileCache fileCache;

	FileChangeListener( FileCache fileCache ) {
		this.fileCache = fileCache;
	}

	@Override
	public void after( List<? extends VFileEvent> events ) {
		for( VFileEvent event : events ) {
			VirtualFile file = event.getFile();
			if( event instanceof VFileContentChangeEvent ) {
				if( fileCache.isFormFile( file.getName() ) )
					fileCache.fileChanged( new VirtualFileNode( file, null ) );
			} else if( event instanceof VFileCreateEvent ) {
				if( fileCache.isFormFile( file.getName() ) )
					fileCache.fileCreated( new VirtualFileNode( file, null ) );
			} else if( event instanceof VFileDeleteEvent ) {
				if( fileCache.isFormFile( file.getName() ) )
					fileCache.fileDeleted( new VirtualFileNode( file, null ) );
			} else if( event instanceof VFileMoveEvent ) {
				if( fileCache.isFormFile( file.getName() ) ) {
					VFileMoveEvent e = (VFileMoveEvent) event;
					// After a move the event's file already points at the new location, so the old
					// entry is rebuilt from the old parent and the unchanged name.
					fileCache.fileDeleted(	fileEntryFor( e.getOldParent(), file.getName() ) );
					fileCache.fileCreated( new VirtualFileNode( file, null ) );
				}
			} else if( event instanceof VFileCopyEvent ) {
				// For a copy, the event's file is the source, so the new entry is built from the
				// target parent and the new child name instead.
				VFileCopyEvent e = (VFileCopyEvent) event;
				if( fileCache.isFormFile( e.getNewChildName() ) )
					fileCache.fileCreated( fileEntryFor( e.getNewParent(), e.getNewChildName() ) );
			} else if( event instanceof VFilePropertyChangeEvent ) {
				VFilePropertyChangeEvent e = (VFilePropertyChangeEvent) event;
				if( "name".equals( e.getPropertyName() ) ) {
					// A rename carries the old name only as the property's old value. The entry at
					// that old path is deleted before the renamed file is added under its current
					// name.
					fileCache.fileDeleted(	fileEntryFor( e.getFile().getParent(), (String) e.getOldValue() ) );
					fileCache.fileCreated( new VirtualFileNode( file, null ) );
				}
			}
		}
	}

	/**
	 * Builds a cache entry from a plain java.io path made of parent directory and child name, for
	 * locations given by name rather than by the event's own VirtualFile.
	 */
	private BeanSource fileEntryFor( VirtualFile parent, String childName ) {
		File parentFile = VfsUtil.virtualToIoFile( parent );
		return new VirtualFileNode( new File( parentFile, childName ), null );
	}

	@Override
	public void beforeDocumentChange( DocumentEvent documentEvent ) {}

	@Override
	public void documentChanged( DocumentEvent e ) {
		Document document = e.getDocument();
		// Documents that are not backed by a file give null here and are ignored.
		VirtualFile file = FileDocumentManager.getInstance().getFile( document );
		if( file != null && fileCache.isFormFile( file.getName() ) ) {
			fileCache.documentEdited( new VirtualFileNode( file, null ) );
		}
	}

	@Override
	public void fileContentLoaded( VirtualFile file, Document document ) {
		if( fileCache.isFormFile( file.getName() ) ) {
			fileCache.fileLoaded( new VirtualFileNode( file, null ) );
		}
	}
}
