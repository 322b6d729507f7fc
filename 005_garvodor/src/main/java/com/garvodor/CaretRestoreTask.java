/*
 * Puts the spinner text field's caret back at a position recorded earlier by CaretSaveTask, one
 * event-queue turn after that position was read.
 */
package com.garvodor;

class CaretRestoreTask
    implements Runnable
{
    final CaretSaveTask task;
    final int caretPosition;

    CaretRestoreTask(CaretSaveTask task,
                     int caretPosition) {
        this.task = task;
        this.caretPosition = caretPosition;
    }

    public @Override void run() {
        try {
            // setCaretPosition throws IllegalArgumentException for a position below zero or past
            // the document's end, so such a position is dropped and the caret stays where it is.
            task.editor.spinner.getTextField().setCaretPosition(caretPosition);
        } catch (IllegalArgumentException ex) {
            // ignore
        }
    }
}
