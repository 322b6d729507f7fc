package com.garvodor;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class PasteAction
extends FormAction
{
    /**
     * Created disabled; the action runs opener.paste().
     */
    public PasteAction(FileOpener controller) {
		super(controller);

		MenuStrings.configureAction(this, MenuStrings.PASTE);
		setEnabled(false);
    }

    /**
     * Without an opener: label, key stroke and icon path come from the PASTE entry, and the action
     * runs the "paste-from-clipboard" action of the focused component.
     */
    public PasteAction() {
		super(null);

		putValue(ACTION_COMMAND_KEY, "paste-from-clipboard");
		MenuStrings.configureAction(this, MenuStrings.PASTE);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		if (opener != null)
			opener.paste();
		else
			NamedAction.perform("paste-from-clipboard", e);
    }
}
