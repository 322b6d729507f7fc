/*
 * Structure view that shows the form editor's panel inside a JFormRootPane instead of a tree. It
 * subscribes to file editor selection events. When another form editor for the same file becomes
 * selected, it switches to that editor and embeds its panel again. Its tree model has a single
 * leaf root.
 */
package com.garvodor;

import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.MessageBusConnection;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;

class JFormStructureView
	implements StructureView, FileEditorManagerListener
{
	FormStructureEditor editor;
	private final JRootPane rootPane;
	/**
	 * Content pane of the root pane; rebuild puts the editor's panel in its center and dispose
	 * empties it.
	 */
	final JPanel panel;

	JFormStructureView( FormStructureEditor editor ) {
		this.editor = editor;

		rootPane = new JFormRootPane( this );
		panel = (JPanel) rootPane.getContentPane();
		rebuild();

		// add file editor listener
		MessageBusConnection connection = editor.getDesignerPanel().getProject().getMessageBus().connect( this );
		// Connecting with this view as parent ends the subscription when the view is disposed.
		connection.subscribe( FileEditorManagerListener.FILE_EDITOR_MANAGER, this );
	}

	public FileEditor getFileEditor() {
		return editor;
	}

	public boolean navigateToSelectedElement( boolean focus ) {
		return false;
	}

	public JComponent getComponent() {
		return rootPane;
	}

	public void dispose() {
		panel.removeAll();
		panel.revalidate();
	}

	public void centerSelectedRow() {
		// not implemented
	}

	public void restoreState() {
		// not implemented
	}

	public void storeState() {
		// not implemented
	}

	public StructureViewModel getTreeModel() {
		return new JFormStructureViewModel( this );
	}

	private void rebuild() {
		// getOrCreatePanel makes sure the editor's panel exists before it is embedded, and the old
		// content is removed first.
		panel.removeAll();
		panel.add( editor.getOrCreatePanel(), BorderLayout.CENTER );
		panel.revalidate();
	}

	public void fileOpened( FileEditorManager source, VirtualFile file ) {
		// not implemented
	}

	public void fileClosed( FileEditorManager source, VirtualFile file ) {
		// not implemented
	}

	public void selectionChanged( FileEditorManagerEvent event ) {
		FileEditor oldEditor = event.getOldEditor();
		FileEditor newEditor = event.getNewEditor();
		VirtualFile newFile = event.getNewFile();

		// change displayed editor if active editor changed
		if( oldEditor == null || editor == oldEditor ) {
			// Example: editor A for form file F is shown. Selecting editor B, also a form editor
			// on F, with A as the old editor switches to B and rebuilds. An editor for another
			// file, or an old editor other than A, leaves the view unchanged; a null old editor
			// also counts as a match.
			if( newEditor instanceof FormStructureEditor &&
				newFile != null &&
				newFile.equals( editor.getDesignerPanel().getFile() ) )
			{
				editor = (FormStructureEditor) newEditor;
				rebuild();
			}
		}
	}
}
