/*
 * Collects form change events and undoable edits posted by callers and delivers them later as one
 * batch on the AWT event queue. The post that starts an empty batch schedules run through
 * invokeLater; later posts only join the pending lists. run first hands a snapshot of the events
 * to notifyChangesBatch. It then takes and clears both lists, fires the edits, and passes the
 * events to the host's history and state handlers, logging any exception instead of letting it
 * escape.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

class FormEventDispatcher implements Runnable {
    final FormModelEventDispatcher host;
    private ArrayList<FormChangeEvent> pendingEvents;
    private ArrayList<UndoableEdit> pendingEdits;

    FormEventDispatcher(FormModelEventDispatcher host) {
        this.host = host;
        pendingEvents = new ArrayList<>();
        pendingEdits = new ArrayList<>();
    }

    void postEvent(FormChangeEvent event) {
        final boolean initial;
        synchronized (this) {
            // The batch counts as empty only when both lists are, so only the post that starts a
            // batch schedules run; three events posted before run executes cause a single
            // invokeLater.
            initial = pendingEvents.size() == 0 && pendingEdits.size() == 0;
            pendingEvents.add(event);
        }

        // While host.modified is set, the event's edit goes straight to the host instead of
        // joining the batch.
        if (host.modified)
            host.fireUndoableEdit(new UndoableEditWrapper(event.getUndoableEdit()));
        else if (event.isUndoRecording())
            pendingEdits.add(event.getUndoableEdit());
        if (initial)
            EventQueue.invokeLater(this);
    }

    void postEdit(UndoableEdit edit) {
        if (!host.model.isUndoRecording())
            return;
        final boolean initial;
        synchronized (this) {
            initial = pendingEvents.size() == 0 && pendingEdits.size() == 0;
            pendingEdits.add(edit);
        }
        if (initial)
            EventQueue.invokeLater(this);
    }

    @Override
    public void run() {
        final FormChangeEvent[] changes;
        synchronized (this) {
            // This snapshot is taken before notifyChangesBatch; events posted during that call are
            // picked up by the second snapshot below.
            changes = pendingEvents.toArray(new FormChangeEvent[pendingEvents.size()]);
        }
        host.notifyChangesBatch(changes);
        FormChangeEvent[] events ;
        UndoableEdit[] edits ;
        synchronized (this) {
            events = pendingEvents.toArray(new FormChangeEvent[pendingEvents.size()]);
            edits = pendingEdits.toArray(new UndoableEdit[pendingEdits.size()]);
            // Batches of more than 10 events get fresh lists instead of clear(), because clear()
            // would keep the large backing arrays.
            if (pendingEvents.size() > 10) {
                pendingEvents = new ArrayList<>();
                pendingEdits = new ArrayList<>();
            } else {
                pendingEvents.clear();
                pendingEdits.clear();
            }
        }
        if (edits.length > 0) {
            // Several edits are merged into one ended CompoundEdit, so a single undo reverts the
            // whole batch.
            if (edits.length > 1) {
                CompoundEdit edit = new CompoundEdit();
                for (UndoableEdit editItem : edits)
                    edit.addEdit(editItem);
                edit.end();
                host.fireUndoableEdit(edit);
            } else
                host.fireUndoableEdit(edits[0]);
        }
        try {
            host.notifyHistory(events);
            if (host.state != null)
                host.state.handleEvents(events);
        } catch (Exception x) {
            Logging.DEFAULT.error("---- Exception in form event handling ----", x);
            for (int i = 0; i < events.length; ++i) {
                Logging.DEFAULT.debug("---- events[" + i + "] ----");
                Logging.DEFAULT.debug(String.valueOf(events[i]));
            }
        }
    }

    /**
     * Looks only at pending events; a batch holding only edits still counts as idle.
     */
    synchronized boolean isIdle() {
        return pendingEvents.isEmpty();
    }
}
