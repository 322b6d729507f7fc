package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManagerAdapter;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Saves the form before its document is saved and reloads the form
 * after the file content was reloaded.
 */
final class FormDocumentSaveListener
	extends FileDocumentManagerAdapter
{
	@Override
	public void beforeDocumentSaving( Document document )
	{
		// Documents without an attached FormDocument are not forms and are ignored.
		FormDocument formDocument = FormDocument.getForDocument( document );
		if( formDocument != null )
			formDocument.save();
	}

	@Override
	public void fileContentReloaded( VirtualFile file, Document document )
	{
		FormDocument formDocument = FormDocument.getForDocument( document );
		// Code is not regenerated while ConvertFormAction is writing.
		if( formDocument != null )
			formDocument.reloadForm( !ConvertFormAction.isWriting() );
	}
}
