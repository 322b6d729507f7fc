package com.garvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Resize listener that prints the dialog's size and location whenever it is resized.
 */
class DialogResizeListener extends ComponentAdapter {
    final BasicDialog dialog;

    DialogResizeListener(BasicDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Runs only when buildDialog installed this listener, and only for resizes after the
        // initial pack.
        BasicDialog.printBounds(dialog);
    }
}
