/*
 * Keeps an open designer in step with its form file. After a property change, such as a rename, or
 * after a move, the designer gets a new file node and a design context looked up again for the
 * file. Files whose document is not loaded, or that have no FormDocument with a designer, are
 * skipped.
 */
package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;

/**
 * Updates the designer's file node and design context when a form file
 * is moved or one of its properties changes.
 */
class FormFileListener
	extends VirtualFileAdapter
{
	@Override
	public void propertyChanged( VirtualFilePropertyEvent e )
	{
		refreshFile( e.getFile() );
	}

	@Override
	public void fileMoved( VirtualFileMoveEvent e )
	{
		refreshFile( e.getFile() );
	}

	private void refreshFile( VirtualFile file )
	{
		FormDocument formDocument = findFormDocument( file );
		if( formDocument != null && formDocument.file == file && formDocument.designer != null ) {
			formDocument.designer.setFileNode( new VirtualFileNode( file, formDocument.project ) );
			formDocument.designer.setDesignContext( IdeaUtil.getModelForFile( formDocument.project, file ) );
		}
	}

	private FormDocument findFormDocument( VirtualFile file )
	{
		// getCachedDocument does not load content, so files never opened return null here.
		Document document = FileDocumentManager.getInstance().getCachedDocument( file );
		if( document == null )
			return null;

		return FormDocument.getForDocument( document );
	}
}
