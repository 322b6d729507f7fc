package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

/**
 * The main listener for button presses, the escape key and window closing of a {@link BasicDialog}.
 */
class DialogCloseListener extends WindowAdapter implements ActionListener {
    final BasicDialog dialog;

    DialogCloseListener(BasicDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Handle pressing of a button or the escape key.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Escape key, registered on the content pane
        if(e.getSource() == dialog.getContentPane()) {
            // Escape is registered on the content pane, so that source identifies it. It clicks
            // the default result, Cancel unless changed.
            dialog.clickButton(dialog.defaultResult);
            return;
        }

        // Reads the id that createButton stored under this same key. Only buttons created there
        // carry one.
        Integer result = (Integer) ((JButton) e.getSource()).getClientProperty("JBasicDialog.buttonId");

        if(result != null) {
            dialog.clickButton(result);
        }
    }

    /**
     * Treat closing the window through the title bar like pressing the default-result button.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // Closing is set to do nothing, so the window stays open if a listener vetoes this click.
        dialog.clickButton(dialog.defaultResult);
    }
}
