/*
 * Applies a key typed in the focus panel to the owner's combo box, run later on the event queue.
 */
package com.garvodor;

class KeyDispatchTask
    implements Runnable
{
    final FocusDelegatePanel panel;
    final char keyChar;

    KeyDispatchTask(FocusDelegatePanel panel, char keyChar) {
        this.panel = panel;
        this.keyChar = keyChar;
    }

    public @Override void run() {
        // Space opens the popup; any other character goes to selectWithKeyChar, which selects an
        // item by that key.
        if (keyChar == ' ')
            panel.owner.comboDelegate.comboBox.showPopup();
        else
            panel.owner.comboDelegate.comboBox.selectWithKeyChar(keyChar);
    }
}
