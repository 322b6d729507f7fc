/*
 * Collects change events and undoable edits from a FormEventDispatcher and flushes them in one
 * batch on the AWT event thread. Adding to an empty queue schedules run through invokeLater, and
 * later additions join that pending batch. run first notifies change listeners, then takes and
 * clears the batch, merges several edits into one CompoundEdit, and finally notifies batch
 * listeners and the edit history.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

class FormEventQueue
    implements Runnable
{

    private ArrayList<FormChangeEvent> pendingEvents;
    private ArrayList<UndoableEdit> pendingEdits;
    final FormEventDispatcher owner;

    FormEventQueue(FormEventDispatcher owner) {
        this.owner = owner;
        pendingEvents = new ArrayList<>();
        pendingEdits = new ArrayList<>();
    }

    void queueEvent(FormChangeEvent ev) {
        boolean wasEmpty;
        synchronized (this) {
            // Only the add that finds both lists empty schedules run, so at most one run is
            // pending per batch.
            wasEmpty = (pendingEvents.size() == 0 && pendingEdits.size() == 0);
            pendingEvents.add(ev);
        }

        // While suppressed, the edit bypasses the batch and reaches undo listeners at once,
        // wrapped.
        if (owner.suppressed)
            owner.notifyUndoable(new WrappedEdit(ev.getUndoableEdit()));
        else if (ev.isUndoRecording())
            pendingEdits.add(ev.getUndoableEdit());

        if (wasEmpty)
            EventQueue.invokeLater(this);
    }

    void queueEdit(UndoableEdit ue) {
        // Edits are dropped when the model is not recording undo.
        if (!owner.model.isUndoRecording())
            return;

        boolean wasEmpty;
        synchronized (this) {
            wasEmpty = (pendingEvents.size() == 0 && pendingEdits.size() == 0);
            pendingEdits.add(ue);
        }

        if (wasEmpty)
            EventQueue.invokeLater(this);
    }

    @Override
    public void run() {
        FormChangeEvent[] copy;
        synchronized (this) {
            // Listeners may queue more events during notifyChanges; since the lists are not empty,
            // no new run is scheduled and the second snapshot below includes those events.
            copy = pendingEvents.toArray(new FormChangeEvent[pendingEvents.size()]);
        }

        owner.notifyChanges(copy);
        FormChangeEvent[] events;
        UndoableEdit[] undo;
        synchronized (this) {
            events = pendingEvents.toArray(new FormChangeEvent[pendingEvents.size()]); // save form changes
            undo = pendingEdits.toArray(new UndoableEdit[pendingEdits.size()]); // save undoable edits

            // Above 10 events fresh lists are allocated instead of clearing, so large backing
            // arrays are not kept.
            if (pendingEvents.size() > 10) {
                pendingEvents = new ArrayList<>();
                pendingEdits = new ArrayList<>();
            } else {
                pendingEvents.clear();
                pendingEdits.clear();
            }
        }

        if (undo.length > 0) {
            if (undo.length > 1) {
                // Example: three pending edits become one CompoundEdit, so one undo reverts all
                // three.
                CompoundEdit ce = new CompoundEdit();
                for (UndoableEdit ue : undo)
                    ce.addEdit(ue);
                ce.end();
                owner.notifyUndoable(ce);
            } else
                owner.notifyUndoable(undo[0]);
        }

        // Only batch listeners and the history are guarded; the undo edits have already been
        // delivered, and a failure is printed with every event in the batch.
        try {
            owner.notifyBatch(events);

            if (owner.editHistory != null)
                owner.editHistory.fireChanges(events);
        } catch (Exception ex) {
            // catch runtime exceptions thrown by change listeners
            System.err.println("---- Exception in form event handling ----");
            ex.printStackTrace();
            for (int i = 0; i < events.length; i++) {
                System.err.println("---- events[" + i + "] ----");
                System.err.println(events[i]);
            }
        }
    }
}
