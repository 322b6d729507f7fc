/*
 * Declares what a form designer host exposes: a listener hook, selection model, layout manager,
 * design component, and layout refresh and state.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JComponent;

public interface FormDesignerHost {

	public void attachListener(FileEntry listener);

	public ComponentSelector getSelectionModel();

	public FormLayoutManager getLayoutManager();

	public JComponent getDesignComponent();

	public void refreshLayout();

	public boolean isLayoutActive();
}
