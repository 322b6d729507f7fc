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

		MenuStrings.configureAction(this, 8960);
		setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		opener.paste();
    }
}
