package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JComponent;

/**
 * The toolkit's part of the new form dialog: the superclass, layout manager and button bar of
 * the new form (created by the toolkit with the project, the folder and the preferences).
 */
public interface NewFormPanelSource
{
	void setFormEditor( FileEntry formEditor );
	JComponent createPanel();
	boolean validateInput();
	FormModelBuilder createModel();
	FormLayoutManager getLayoutManager();
}
