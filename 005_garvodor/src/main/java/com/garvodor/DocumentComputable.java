/*
 * Fetches the IDE document for the owner's virtual file for use inside a read action; the result
 * may be null, which the caller turns into no content source.
 */
package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Computable;

class DocumentComputable implements Computable<Document> {
	final VirtualFileNode owner;

	DocumentComputable(VirtualFileNode owner) {
		this.owner = owner;
	}

	@Override
	public Document compute() {
		return FileDocumentManager.getInstance().getDocument(owner.virtualFile);
	}
}
