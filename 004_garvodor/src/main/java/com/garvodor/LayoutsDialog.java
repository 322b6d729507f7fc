/*
 * Shows a BaseDialog around a LayoutPanel for editing a layout manager. The constructor fills the
 * title, description and hint from ActionKeys and sets the help topic, and the panel itself is
 * built in createContentPanel. The pending-change methods and getLayoutManager delegate to that
 * panel, so they need createContentPanel to have run first.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Dialog to edit layout managers.
 */
public class LayoutsDialog extends BaseDialog {
	private final FormSource2 formSource;
	private final FormProject settings;
	private LayoutPanel panel;

	public LayoutsDialog(Component parent, FormSource2 formSource, FormProject settings, String dlgTitle)
	{
		super(parent);

		this.formSource = formSource;
		this.settings = settings;

		//Set title, description, hint and help topic
		dlgTitle = StringUtils.toDisplayName(dlgTitle);
		// The display form of the passed title goes into both the title and the description
		// templates.
		setTitle(ActionKeys.format(1280, new Object[] { dlgTitle }));
		setDescription(ActionKeys.format(1281, new Object[] { dlgTitle }));
		setHint(ActionKeys.get(1282));

		setHelpTopic("layouts.index");
	}

	//------------------------------------------------------------------------
	//Implementation
	//------------------------------------------------------------------------

	boolean hasPendingChanges() {
		return panel.hasPendingChanges();
	}

	void setPendingChanges(boolean flag) {
		panel.setPendingChanges(flag);
	}

	public FormLayoutManager getLayoutManager() {
		return panel.getLayoutManager();
	}

	//------------------------------------------------------------------------
	//Override BaseDialog
	//------------------------------------------------------------------------

	@Override
	protected JComponent createContentPanel() {
		panel = new LayoutPanel(formSource, settings, false, true);
		return panel;
	}

	@Override
	public void okPressed() {
		// Keeps the dialog open when the panel rejects its contents; only valid contents reach
		// super.okPressed.
		if (panel.validateContents() == false) {
			return;
		}
		super.okPressed();
	}
}
