/*
 * A menu action that calls the opener's redo; it starts disabled, and enabling it is left to code
 * outside this class.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class MenuRedoAction extends FormAction {
    public MenuRedoAction(FileOpener designer) {
        super(designer);

        MenuStrings.configureAction(this, MenuStrings.REDO);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        opener.redo();
    }
}
