/*
 * Starts disabled and, when performed, asks the FileOpener to edit the current selection; its
 * settings come from the RENAME menu entry.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class EditMenuAction
extends FormAction
{
    public EditMenuAction(FileOpener controller) {
		super(controller);

		MenuStrings.configureAction(this, MenuStrings.RENAME);
		setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		opener.editSelection();
    }
}
