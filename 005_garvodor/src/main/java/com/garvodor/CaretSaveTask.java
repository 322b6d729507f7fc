/*
 * Reads the spinner text field's caret position after one event-queue turn, then posts a
 * CaretRestoreTask to set it again one turn later.
 */
package com.garvodor;

import java.awt.EventQueue;

class CaretSaveTask
    implements Runnable
{
    final SpinnerCellEditor editor;

    CaretSaveTask(SpinnerCellEditor editor) {
        this.editor = editor;
    }

    public @Override void run() {
        int caretPos = editor.spinner.getTextField().getCaretPosition();
        // The position is captured now and handed over, so the restore uses it even if the caret
        // moves in between.
        EventQueue.invokeLater(new CaretRestoreTask(this, caretPos));
    }
}
