package com.garvodor;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class CutAction
extends FormAction
{
    /**
     * Created disabled; the action runs opener.cut().
     */
    public CutAction(FileOpener controller) {
		super(controller);

		MenuStrings.configureAction(this, MenuStrings.CUT);
		setEnabled(false);
    }

    /**
     * Without an opener: label, key stroke and icon path come from the CUT entry, and the action
     * runs the "cut-to-clipboard" action of the focused component.
     */
    public CutAction() {
		super(null);

		putValue(ACTION_COMMAND_KEY, "cut-to-clipboard");
		MenuStrings.configureAction(this, MenuStrings.CUT);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		if (opener != null)
			opener.cut();
		else
			NamedAction.perform("cut-to-clipboard", e);
    }
}
