package com.garvodor;

import java.awt.event.ActionEvent;

public class RedoAction extends FormAction {
    public RedoAction(FileOpener designer) {
        super(designer);

        MenuStrings.configureAction(this, 1792);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        designer.redo();
    }
}
