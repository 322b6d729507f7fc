package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a listener of document saving (topic AppTopics.FILE_DOCUMENT_SYNC).
 */
public interface FileDocumentManagerListener
{
	default void beforeDocumentSaving( Document document ) {
	}

	default void fileContentReloaded( VirtualFile file, Document document ) {
	}
}
