/*
 * Action that opens a ComponentDialog showing the form context's entries and owner in a
 * PropertyInfoPanel, parented to the window of the triggering event. Its setup and the dialog
 * title come from StringTable.
 */
package com.garvodor;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class ShowDialogAction extends SharedAction {

	private final FormContext formContext;

	public ShowDialogAction(FormContext formContext) {
		this.formContext = formContext;
		StringTable.initAction(this, 1280);
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog's parent window is taken from the event, so the dialog opens over the window
		// that fired the action.
		Window w = windowOf(e);

		PropertyInfoPanel infoPanel = new PropertyInfoPanel();
		infoPanel.setEntries(formContext.getEntries());
		infoPanel.setOwner(formContext.getOwner());

		ComponentDialog dlg = new ComponentDialog(w, infoPanel);
		dlg.setTitle(StringTable.getString(1286));
		dlg.showDialog();
	}
}
