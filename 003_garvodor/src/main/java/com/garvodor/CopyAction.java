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

		MenuStrings.configureAction(this, 8704);
		setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		opener.copy();
    }
}
