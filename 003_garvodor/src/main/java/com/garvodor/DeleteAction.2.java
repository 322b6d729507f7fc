package com.garvodor;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class DeleteAction
extends FormAction
{
    /**
     * Created disabled; the action runs opener.delete().
     */
    public DeleteAction(FileOpener controller) {
		super(controller);

        MenuStrings.configureAction(this, 9728);
		setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		opener.delete();
    }
}
