/*
 * Reports a file as changed when the IDE loads its document contents, but only for file names the
 * platform has listeners for; the node is built without a project.
 */
package com.garvodor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManagerAdapter;
import com.intellij.openapi.vfs.VirtualFile;

class DocumentSyncListener
        extends FileDocumentManagerAdapter {
    final IdeaPlatform platform;

    DocumentSyncListener(IdeaPlatform platform) {
        this.platform = platform;
    }

    public void fileContentLoaded(VirtualFile file, Document document) {
        if (platform.hasListenersFor(file.getName()))
            platform.fireFileChanged(new VirtualFileNode(file, null));
    }
}
