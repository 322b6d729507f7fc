/*
 * Turns virtual-file and editor-document events into the platform's file added, removed and
 * changed notifications, filtered by whether a listener exists for the file name. Moves and
 * renames are reported as removal of the old location followed by addition of the new file.
 * Removed locations are rebuilt as java.io paths under the parent directory, and every node is
 * created without a project.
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

@SuppressWarnings("deprecation")
class VirtualFileChangeListener
        extends VirtualFileAdapter
        implements DocumentListener {
    final IdeaPlatform platform;

    VirtualFileChangeListener(IdeaPlatform platform) {
        this.platform = platform;
    }

    public void contentsChanged(VirtualFileEvent event) {
        if (platform.hasListenersFor(event.getFileName()))
            platform.fireFileChanged(new VirtualFileNode(event.getFile(), null));
    }

    public void fileCreated(VirtualFileEvent event) {
        if (platform.hasListenersFor(event.getFileName()))
            platform.fireFileAdded(new VirtualFileNode(event.getFile(), null));
    }

    public void fileDeleted(VirtualFileEvent event) {
        // The deleted file is identified by its parent directory plus name rather than by
        // event.getFile.
        if (platform.hasListenersFor(event.getFileName()))
            platform.fireFileRemoved(createFileRef(event.getParent(), event.getFileName()));
    }

    public void fileMoved(VirtualFileMoveEvent event) {
        if (platform.hasListenersFor(event.getFileName())) {
            platform.fireFileRemoved(createFileRef(event.getOldParent(), event.getFileName()));
            platform.fireFileAdded(new VirtualFileNode(event.getFile(), null));
        }
    }

    public void propertyChanged(VirtualFilePropertyEvent event) {
        String propertyName = event.getPropertyName();
        // Only name changes count: the old name under the same parent is reported removed, then
        // the renamed file is reported added.
        if (VirtualFile.PROP_NAME.equals(propertyName)) {
            platform.fireFileRemoved(createFileRef(event.getParent(), (String) event.getOldValue()));
            platform.fireFileAdded(new VirtualFileNode(event.getFile(), null));
        }
    }

    /**
     * Builds a node from a java.io File under the parent's local path, for a location the file no
     * longer occupies.
     */
    private FileEntry createFileRef(VirtualFile parent, String name) {
        File parent2 = VfsUtil.virtualToIoFile(parent);
        return new VirtualFileNode(new File(parent2, name), null);
    }

    //---- interface DocumentListener -----------------------------------------

    public void beforeDocumentChange(DocumentEvent event) { }

    public void documentChanged(DocumentEvent event) {
        Document document = event.getDocument();
        // Documents with no backing file give null and are ignored.
        VirtualFile file = FileDocumentManager.getInstance().getFile(document);
        if (file != null && platform.hasListenersFor(file.getName())) {
            FileEntry source = new VirtualFileNode(file, null);
            platform.fireFileChanged(source);
        }
    }

}
