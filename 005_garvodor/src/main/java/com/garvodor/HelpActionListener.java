package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * HelpActionListener is used to display help when F1 or HELP key is pressed.
 */
class HelpActionListener implements ActionListener {
    final BasicDialog dialog;

    HelpActionListener(BasicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Goes through clickButton, so registered dialog listeners can veto a help key press.
        dialog.clickButton(9);
    }
}
