package com.intellij.openapi.fileEditor;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.VirtualFile;
import java.beans.PropertyChangeListener;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentListener;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the default text editor of a file.
 */
public class TextEditor
	implements FileEditor
{
	private final VirtualFile file;
	private final Editor editor;
	private final JScrollPane component;

	/**
	 * Shows the document in a text area; edits in either go to the other.
	 */
	public TextEditor( VirtualFile file, Document document ) {
		this.file = file;
		JTextArea textArea = new JTextArea( document.getText() );
		editor = new Editor( document, textArea );
		component = new JScrollPane( textArea );
		boolean[] updating = { false };
		document.addDocumentListener( new com.intellij.openapi.editor.event.DocumentListener() {
			@Override
			public void documentChanged( com.intellij.openapi.editor.event.DocumentEvent e ) {
				if( updating[0] )
					return;
				updating[0] = true;
				try {
					textArea.replaceRange( e.getNewFragment().toString(), e.getOffset(), e.getOffset() + e.getOldLength() );
				} finally {
					updating[0] = false;
				}
			}
		} );
		textArea.getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void insertUpdate( javax.swing.event.DocumentEvent e ) {
				changed();
			}

			@Override
			public void removeUpdate( javax.swing.event.DocumentEvent e ) {
				changed();
			}

			@Override
			public void changedUpdate( javax.swing.event.DocumentEvent e ) {
			}

			private void changed() {
				if( updating[0] )
					return;
				updating[0] = true;
				try {
					// The whole text of the text area replaces the document's, so document
					// listeners see one full replacement, while the IDE's editor changes only the
					// edited range.
					document.setText( textArea.getText() );
				} finally {
					updating[0] = false;
				}
			}
		} );
	}

	public Editor getEditor() {
		return editor;
	}

	@Override
	public JComponent getComponent() {
		return component;
	}

	@Override
	public JComponent getPreferredFocusedComponent() {
		return editor.getContentComponent();
	}

	@Override
	public String getName() {
		return "Text";
	}

	/**
	 * No state is kept, and setState ignores its argument, while the IDE's text editor saves and
	 * restores caret and scroll position through this state.
	 */
	@Override
	public FileEditorState getState( FileEditorStateLevel level ) {
		return null;
	}

	@Override
	public void setState( FileEditorState state ) {
	}

	@Override
	public boolean isModified() {
		return FileDocumentManager.getInstance().isDocumentUnsaved( editor.getDocument() );
	}

	@Override
	public boolean isValid() {
		return file.isValid();
	}

	@Override
	public void selectNotify() {
	}

	@Override
	public void deselectNotify() {
	}

	@Override
	public void addPropertyChangeListener( PropertyChangeListener listener ) {
	}

	@Override
	public void removePropertyChangeListener( PropertyChangeListener listener ) {
	}

	@Override
	public BackgroundEditorHighlighter getBackgroundHighlighter() {
		return null;
	}

	@Override
	public FileEditorLocation getCurrentLocation() {
		return null;
	}

	@Override
	public StructureViewBuilder getStructureViewBuilder() {
		return null;
	}

	@Override
	public void dispose() {
	}
}
