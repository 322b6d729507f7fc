/*
 * Starts disabled and, when performed, hands the duplicate command to the given FileOpener; its
 * settings come from the DUPLICATE menu entry.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class DuplicateAction
extends FormAction
{
    public DuplicateAction(FileOpener controller) {
		super(controller);

		MenuStrings.configureAction(this, MenuStrings.DUPLICATE);
		setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		opener.duplicate();
    }
}
