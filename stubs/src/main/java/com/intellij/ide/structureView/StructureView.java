package com.intellij.ide.structureView;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditor;
import javax.swing.JComponent;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the structure view of an editor (shown in the structure tool window).
 */
public interface StructureView
	extends Disposable
{
	FileEditor getFileEditor();

	boolean navigateToSelectedElement( boolean requestFocus );

	JComponent getComponent();

	void centerSelectedRow();

	void restoreState();

	void storeState();

	StructureViewModel getTreeModel();
}
