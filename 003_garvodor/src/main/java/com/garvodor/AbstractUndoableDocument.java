package com.garvodor;

import javax.swing.event.EventListenerList;

/**
 * Base implementation of {@link EditableModel}.
 */
public abstract class
    AbstractUndoableDocument
    implements EditableModel
{
    /**
     * Null while there are no ranges. Likewise, listeners is null while there are no listeners.
     * onActivate fires when the first of either appears, and onDeactivate fires once both are
     * gone.
     */
    private EditSequence buffer;
    private EventListenerList listeners;

    /**
     * Offset of a pending change, or -1 if there is none.
     */
    protected int pendingOffset = -1;

    /**
     * Length of a pending change.
     */
    protected int pendingLength;

    /**
     * Recorded together with a pending change in place of the inserted text length.
     */
    protected int pendingPosition;

    @Override
    public void close() {
        // Both steps null their field, so onDeactivate fires once, after the second of them.
        removeAllListeners();
        clear();
    }

    @Override
    public int getEditCount() {
        return buffer != null ? buffer.size() : 0;
    }

    @Override
    public Edit getEdit(int index) {
        // Requires at least one range; otherwise buffer is null.
        return buffer.get(index);
    }

    @Override
    public void addRange(Edit edit) {
        // check arguments
        int offset = edit.getOffset();
        int length = edit.getLength();
        // The range must lie inside the document. With length 10, offset 8 and length 3 is
        // rejected.
        if (offset < 0 || length < 0 || offset + length > getLength())
            throw new IndexOutOfBoundsException();

        // begin listening
        if (buffer == null) {
            // Must run before buffer is assigned, because acquireBuffer detects the first
            // activation by buffer being null.
            acquireBuffer();
            buffer = new EditSequence();
        }

        // add
        buffer.add(edit);
    }

    @Override
    public void removeRange(Edit edit) {
        // trivial cases
        if (buffer == null)
            return;

        // remove
        buffer.remove(edit);

        // stop listening
        releaseBufferIfEmpty();
    }

    @Override
    public void clear() {
        // trivial cases
        if (buffer == null)
            return;

        // clear
        buffer.clear();

        // stop listening
        releaseBufferIfEmpty();
    }

    private void releaseBufferIfEmpty() {
        if (buffer.isEmpty()) {
            buffer = null;
            releaseResources();
        }
    }

    private void acquireBuffer() {
        boolean wasEmpty = (listeners == null && buffer == null);
        if (wasEmpty)
            onActivate();
    }

    private void releaseResources() {
        boolean isEmpty = (listeners == null && buffer == null);
        if (isEmpty)
            onDeactivate();
    }

    /**
     * Invoked when the first undo listener or undo range is added.
     */
    protected abstract void onActivate();

    /**
     * Invoked when the last undo listener or undo range is removed.
     */
    protected abstract void onDeactivate();

    /**
     * Registers a listener to be notified of document changes.
     * The first listener activates the document.
     *
     * @param listener the listener to register.
     */
    @Override
    public void addListener(UndoListener listener) {
        if (listeners == null) {
            // Called before listeners is assigned, for the same reason as in addRange.
            acquireBuffer();
            listeners = new EventListenerList();
        }
        listeners.add(UndoListener.class, listener);
    }

    /**
     * Removes a document listener.
     * Removing the last listener may deactivate the document.
     *
     * @param listener the listener to remove.
     */
    @Override
    public void removeListener(UndoListener listener) {
        if (listeners == null)
            return;
        listeners.remove(UndoListener.class, listener);
        if (listeners.getListenerCount() == 0) {
            // Cleared before releaseResources, which checks both fields for null.
            listeners = null;
            releaseResources();
        }
    }

    private void removeAllListeners() {
        if (listeners == null)
            return;

        // Iterates a snapshot array, so removeListener setting listeners to null does not disturb
        // the loop.
        Object[] ll = listeners.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2)
            removeListener((UndoListener)ll[i + 1]);
    }

    /**
     * Notifies all registered listeners about a change.
     */
    protected void notifyListeners(UndoEvent ev) {
        // Callers must ensure listeners is non-null; recordChange checks this.
        Object[] ll = listeners.getListenerList();
        for (int i = ll.length - 2; i >= 0; i -= 2)
            if (ll[i] == UndoListener.class)
                ((UndoListener)ll[i + 1]).onUndoEvent(ev);
    }

    /**
     * Records a single change to the buffer and notifies listeners about it.
     *
     * @param offset the offset of the change.
     * @param length the length of the change.
     * @param str    the changed text or null.
     */
    protected void recordChange(int offset, int length, String str) {
        if (buffer != null) {
            // A pending change is recorded in place of this one, then cleared. pendingPosition
            // fills the slot of the text length.
            if (pendingOffset == -1)
                buffer.record(offset, length, str != null ? str.length() : 0);
            else {
                buffer.record(pendingOffset, pendingLength, pendingPosition);
                pendingOffset = -1;
            }
        }
        if (listeners != null)
            notifyListeners(new UndoEvent(this, offset, length, str));
    }

    @Override
    public void onSave() {
        // empty
    }

    @Override
    public void onLoad() {
        // empty
    }

    @Override
    public void onReset() {
        // empty
    }

    @Override
    public void onFlush() {
        // empty
    }
}
