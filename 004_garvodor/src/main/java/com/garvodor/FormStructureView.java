/*
 * Structure view that shows a StructureViewEditor's structure panel inside its own root pane and
 * follows the user to other editors of the same file. The constructor fills the content pane and
 * subscribes to file editor selection events on the project message bus; the connection is tied to
 * this view as its disposable parent. Each qualifying selection change swaps the editor field and
 * rebuilds the content, and dispose only empties the content pane.
 */
package com.garvodor;

import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;

class FormStructureView implements StructureView, FileEditorManagerListener {
    private final JRootPane rootPane;
    final JPanel contentPane;

    StructureViewEditor editor;

    FormStructureView(StructureViewEditor editor) {
        this.editor = editor;
        rootPane = new EditorRootPane(this);
        // The cast requires EditorRootPane to supply a JPanel as content pane; the panel is kept
        // so later rebuilds can replace its single child.
        contentPane = (JPanel) rootPane.getContentPane();
        rebuildContent();

        // listen to selected file
        editor.getDesigner().getProject().getMessageBus().connect(this)
                .subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, this);
    }

    @Override
    public FileEditor getFileEditor() {
        return editor;
    }

    @Override
    public boolean navigateToSelectedElement(boolean focus) {
        return false;
    }

    @Override
    public JComponent getComponent() {
        return rootPane;
    }

    @Override
    public void dispose() {
        // Only the shown panel is removed; the editor and root pane stay referenced.
        contentPane.removeAll();
        contentPane.revalidate();
    }

    @Override
    public void centerSelectedRow() {
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void storeState() {
    }

    @Override
    public StructureViewModel getTreeModel() {
        // A new tree model is built on each call, bound to this view rather than cached.
        return new StructureTreeModel2(this);
    }

    private void rebuildContent() {
        // Removing first drops the old editor's panel from the container, so the center holds only
        // the current one after each rebuild.
        contentPane.removeAll();
        contentPane.add(editor.getStructurePanel(), BorderLayout.CENTER);
        contentPane.revalidate();
    }

    //---- interface FileEditorManagerListener --------------------------------

    @Override
    public void fileOpened(FileEditorManager fileEditorManager, VirtualFile file) {
    }

    @Override
    public void fileClosed(FileEditorManager fileEditorManager, VirtualFile file) {
    }

    @Override
    public void selectionChanged(FileEditorManagerEvent event) {
        FileEditor oldEditor = event.getOldEditor();
        FileEditor newEditor = event.getNewEditor();
        VirtualFile newFile = event.getNewFile();

        // switched to another editor of the same file?
        if ((oldEditor == null || editor == oldEditor) &&
                newEditor instanceof StructureViewEditor &&
                newFile != null && newFile.equals(editor.getDesigner().getFile()))
        {
            // Reached only when the previous editor was none or this view's editor, the new one is
            // a StructureViewEditor and the new file equals the current designer's file; a switch
            // to another file leaves the view unchanged.
            editor = (StructureViewEditor) newEditor;
            rebuildContent();
        }
    }
}
