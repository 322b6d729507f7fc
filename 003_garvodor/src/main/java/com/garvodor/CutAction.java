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

		MenuStrings.configureAction(this, 8448);
		setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		opener.cut();
    }
}
