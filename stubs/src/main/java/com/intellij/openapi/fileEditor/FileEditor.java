package com.intellij.openapi.fileEditor;

import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.Disposable;
import java.beans.PropertyChangeListener;
import javax.swing.JComponent;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an editor of a file, shown by the file editor manager.
 */
public interface FileEditor
	extends Disposable
{
	JComponent getComponent();

	JComponent getPreferredFocusedComponent();

	String getName();

	FileEditorState getState( FileEditorStateLevel level );

	void setState( FileEditorState state );

	boolean isModified();

	boolean isValid();

	void selectNotify();

	void deselectNotify();

	void addPropertyChangeListener( PropertyChangeListener listener );

	void removePropertyChangeListener( PropertyChangeListener listener );

	BackgroundEditorHighlighter getBackgroundHighlighter();

	FileEditorLocation getCurrentLocation();

	StructureViewBuilder getStructureViewBuilder();
}
