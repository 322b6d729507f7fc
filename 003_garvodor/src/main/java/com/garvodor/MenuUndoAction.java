/*
 * A menu action that calls the opener's undo; it starts disabled, and enabling it is left to code
 * outside this class.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class MenuUndoAction extends FormAction {
    public MenuUndoAction(FileOpener designer) {
        super(designer);

        MenuStrings.configureAction(this, MenuStrings.UNDO);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        opener.undo();
    }
}
