package com.garvodor;

import java.awt.event.ActionEvent;

public class UndoAction extends FormAction {
    public UndoAction(FileOpener designer) {
        super(designer);

        MenuStrings.configureAction(this, MenuStrings.UNDO);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        opener.undo();
    }
}
