/*
 * Copies the border accepted in a nested edit dialog into one slot of a CompoundBorderPanel, then
 * has the panel announce the combined border.
 */
package com.garvodor;

import javax.swing.border.Border;

class BorderChangeUpdater implements Runnable {
    final BorderPropertyEditor editor;
    final Object source;
    final CompoundBorderPanel panel;

    BorderChangeUpdater(CompoundBorderPanel panel, BorderPropertyEditor editor, Object source) {
        this.panel = panel;
        this.editor = editor;
        this.source = source;
    }

    @Override
    public void run() {
        Border border = editor.getBorderValue();
        // Any source other than the panel's current outside edit button updates the inside border.
        if(source == panel.outsideEditButton)
            panel.setOutsideBorder(border);
        else
            panel.setInsideBorder(border);
        panel.fireBorderChanged();
    }

}
