/*
 * Hooks form documents into the platform's file document events: just before a document is saved,
 * its form document saves first, and after file content is reloaded, the form document reloads
 * too.
 */
package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManagerAdapter;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Listens for document saving and reloading.
 */
final class DocumentSaveListener
	extends FileDocumentManagerAdapter
{
	@Override
	public void beforeDocumentSaving( Document doc ) {
		FormDocument formDocument = FormDocument.findFor( doc );
		if( formDocument != null )
			formDocument.save();
	}

	@Override
	public void fileContentReloaded( VirtualFile file, Document document ) {
		FormDocument formDocument = FormDocument.findFor( document );
		// The reload flag is false while ConvertFormAction reports that it is writing.
		if( formDocument != null )
			formDocument.reload( !ConvertFormAction.isWriting() );
	}
}
