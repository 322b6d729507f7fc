/*
 * Reacts to batches of virtual file events after they happen. For each property change or move
 * event, it looks up the file's cached document and the form document behind it. When that form's
 * designer is open on the same file, the designer gets a new file node and display path. Files
 * with no cached document are skipped, so no document is loaded only to refresh a designer.
 */
package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;

import java.util.List;

/**
 * Listens for vfs file events (e.g. moving a file) in IntelliJ platform
 * and refreshes the file in an opened form designer component.
 *
 */
class DocumentFileListener
	implements BulkFileListener
{
	@Override
	public void after( List<? extends VFileEvent> events) {
		for( VFileEvent event : events ) {
			if(!((event instanceof VFilePropertyChangeEvent) || (event instanceof VFileMoveEvent)))
				continue;

			refreshFile( event.getFile() );
		}
	}

	private void refreshFile( VirtualFile file ) {
		FormDocument formDocument = findDesigner( file );
		// The identity check skips form documents that belong to a different file object, and the
		// null check skips forms with no open designer.
		if( formDocument != null && formDocument.file == file && formDocument.designer != null ) {
			// refresh designer
			formDocument.designer.setFileProvider( new VirtualFileNode( file, formDocument.project ) );
			formDocument.designer.setDisplayPath( IdeUtils.getDisplayPath(formDocument.project, file ) );
		}
	}

	private FormDocument findDesigner( VirtualFile file ) {
		Document document = FileDocumentManager.getInstance().getCachedDocument(file);
		if(document == null)
			return null;

		FormDocument formDocument = FormDocument.fromDocument(document);
		return formDocument;
	}
}
