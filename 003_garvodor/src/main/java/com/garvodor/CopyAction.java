package com.garvodor;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class CopyAction
extends FormAction
{
    /**
     * Created disabled; the action runs opener.copy().
     */
    public CopyAction(FileOpener controller) {
		super(controller);

		MenuStrings.configureAction(this, MenuStrings.COPY);
		setEnabled(false);
    }

    /**
     * Without an opener: label, key stroke and icon path come from the COPY entry, and the action
     * runs the "copy-to-clipboard" action of the focused component.
     */
    public CopyAction() {
		super(null);

		putValue(ACTION_COMMAND_KEY, "copy-to-clipboard");
		MenuStrings.configureAction(this, MenuStrings.COPY);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		if (opener != null)
			opener.copy();
		else
			NamedAction.perform("copy-to-clipboard", e);
    }
}
