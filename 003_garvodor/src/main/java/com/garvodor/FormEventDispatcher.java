/*
 * Attaches one dispatcher to each FormModel as its event provider, obtained through forModel. Each
 * fireX method builds a FormChangeEvent and passes it to dispatch. dispatch queues the event in
 * FormEventQueue and immediately calls onChange on FormChangeListener2 listeners. Later, on the
 * AWT event thread, the queue calls back notifyChanges, notifyUndoable, notifyBatch and the shared
 * edit history. All three listener kinds live in one EventListenerList, and the queue reads the
 * suppressed flag, the model and editHistory directly.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormModelEventProvider;
import com.garvodor.model.FormRoot;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**
 * Dispatches form model events to listeners.
 *
 * Use {@link #forModel} to get the dispatcher of a {@link FormModel}.
 */
public class FormEventDispatcher
    implements FormModelEventProvider
{

    /**
     * Read by the queue to check whether the model records undo.
     */
    final FormModel model;
    /**
     * While set, edits of queued events go straight to undo listeners, wrapped in WrappedEdit,
     * instead of being collected into the batch.
     */
    boolean suppressed;

    /**
     * A single list holds all three listener types; dispatch checks the total count, so even a
     * lone undo listener makes events get queued.
     */
    private final EventListenerList listeners;
    private final FormEventQueue queue;
    /**
     * Package-visible so the queue can fire batches into it. copyHistory can make two dispatchers
     * share one instance by reference.
     */
    FormEventSupport editHistory;

    /**
     * Returns the installed dispatcher, or creates and installs one when the model has no
     * provider; any other provider type causes IllegalStateException.
     */
    public static FormEventDispatcher forModel(FormModel model) {
        FormModelEventProvider provider = model.getEventProvider();
        if (provider instanceof FormEventDispatcher)
            return (FormEventDispatcher) provider;
        if (provider == null) {
            FormEventDispatcher dispatcher = new FormEventDispatcher(model);
            model.set_EventProvider(dispatcher);
            return dispatcher;
        }
        throw new IllegalStateException();
    }

    private FormEventDispatcher(FormModel model) {
        this.listeners = new EventListenerList();
        this.queue = new FormEventQueue(this);
        this.model = model;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    /**
     * Returns the previous value so callers can restore it, e.g. boolean was =
     * setSuppressed(true); ...; setSuppressed(was).
     */
    public boolean setSuppressed(boolean suppress) {
        boolean was = suppressed;
        suppressed = suppress;
        return was;
    }

    /**
     * Adds a listener for form changes that will be notified in batches.
     */
    public void addBatchListener(FormChangesListener l) {
        listeners.add(FormChangesListener.class, l);
    }

    /**
     * Removes an <code>FormChangesListener</code>.
     */
    public void removeBatchListener(FormChangesListener l) {
        listeners.remove(FormChangesListener.class, l);
    }

    public void addChangeListener(FormChangeListener2 l) {
        listeners.add(FormChangeListener2.class, l);
    }

    public void removeChangeListener(FormChangeListener2 l) {
        listeners.remove(FormChangeListener2.class, l);
    }

    public void addUndoableEditListener(UndoableEditListener l) {
        listeners.add(UndoableEditListener.class, l);
    }

    public void removeUndoableEditListener(UndoableEditListener l) {
        listeners.remove(UndoableEditListener.class, l);
    }

    /**
     * Synchronized so that two threads calling first both get the same lazily created instance.
     */
    synchronized FormEventSupport getEditHistory() {
        if (editHistory == null)
            editHistory = new FormEventSupport();
        return editHistory;
    }

    /**
     * Does nothing when either model is null, or when the source has no dispatcher or no history.
     * Otherwise the target's dispatcher, created if needed, shares the source's history object.
     */
    public static void copyHistory(FormModel from, FormModel to) {
        if (from == null || to == null)
            return;

        FormModelEventProvider fromProvider = from.getEventProvider();
        if (!(fromProvider instanceof FormEventDispatcher))
            return;

        FormEventDispatcher fromList = (FormEventDispatcher)fromProvider;
        if (fromList.editHistory == null)
            return;

        // forModel throws IllegalStateException if the target model already has a provider of
        // another type.
        forModel(to).editHistory = fromList.editHistory;
    }

    @Override
    public void fireFormChanged() {
        dispatch(new FormChangeEvent(model, 1));
    }

    @Override
    public void fireLayoutChanged(FormContainer parent, FormLayoutManager oldLayoutManager, FormLayoutManager newLayoutManager) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initLayoutChanged(parent, oldLayoutManager, newLayoutManager);
        dispatch(ev);
    }

    @Override
    public void fireConstraintsChanged(FormLayoutManager layoutManager, FormComponent component, FormLayoutConstraints oldLC, FormLayoutConstraints newLC) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initConstraintsChanged(layoutManager, component, oldLC, newLC);
        dispatch(ev);
    }

    @Override
    public void fireComponentAdded(FormComponent component, FormContainer parent, int index, FormLayoutConstraints constraints) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initComponentAdded(component, parent, index, constraints);
        dispatch(ev);
    }

    @Override
    public void fireComponentRemoved(FormComponent component, FormContainer parent, int index, FormLayoutConstraints constraints) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initComponentRemoved(component, parent, index, constraints);
        dispatch(ev);
    }

    @Override
    public void fireModelPropertyChanged(String name, int type, Object oldValue, Object newValue) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initModelPropertyChanged(name, type, oldValue, newValue);
        dispatch(ev);
    }

    @Override
    public void fireComponentFieldChanged(FormComponent component, String name, Object oldValue, Object newValue) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initComponentFieldChanged(component, name, oldValue, newValue);
        dispatch(ev);
    }

    @Override
    public void fireComponentPropertyChanged(FormComponent component, String name, int type, Object oldValue, Object newValue) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initComponentPropertyChanged(component, name, type, oldValue, newValue);
        dispatch(ev);
    }

    @Override
    public void fireAuxiliaryPropertyChanged(FormComponent component, String name, int type, Object oldValue, Object newValue) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initAuxiliaryPropertyChanged(component, name, type, oldValue, newValue);
        dispatch(ev);
    }

    @Override
    public void fireLayoutPropertyChanged(FormLayoutManager layoutManager, String name, int type, Object oldValue, Object newValue) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initLayoutPropertyChanged(layoutManager, name, type, oldValue, newValue);
        dispatch(ev);
    }

    @Override
    public void fireConstraintsPropertyChanged(FormLayoutConstraints component, String name, int type, Object oldValue, Object newValue) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initConstraintsPropertyChanged(component, name, type, oldValue, newValue);
        dispatch(ev);
    }

    @Override
    public void fireEventAdded(FormComponent component, FormEvent formEvent, int formEventIndex) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initEventAdded(component, formEvent, formEventIndex);
        dispatch(ev);
    }

    @Override
    public void fireEventRemoved(FormComponent component, FormEvent formEvent, int formEventIndex) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initEventRemoved(component, formEvent, formEventIndex);
        dispatch(ev);
    }

    @Override
    public void fireEventFieldChanged(FormEvent formEvent, String name, Object oldValue, Object newValue) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initEventFieldChanged(formEvent, name, oldValue, newValue);
        dispatch(ev);
    }

    @Override
    public void fireBindingGroupAdded(FormRoot root, FormBindingGroup bindingGroup, int bindingGroupIndex) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initBindingGroupAdded(root, bindingGroup, bindingGroupIndex);
        dispatch(ev);
    }

    @Override
    public void fireBindingGroupRemoved(FormRoot root, FormBindingGroup bindingGroup, int bindingGroupIndex) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initBindingGroupRemoved(root, bindingGroup, bindingGroupIndex);
        dispatch(ev);
    }

    @Override
    public void fireBindingGroupPropertyChanged(FormBindingGroup component, String name, int type, Object oldValue, Object newValue) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initBindingGroupPropertyChanged(component, name, type, oldValue, newValue);
        dispatch(ev);
    }

    @Override
    public void fireBindingAdded(FormBindingGroup bindingGroup, FormBinding binding, int bindingIndex) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initBindingAdded(bindingGroup, binding, bindingIndex);
        dispatch(ev);
    }

    @Override
    public void fireBindingRemoved(FormBindingGroup bindingGroup, FormBinding binding, int bindingIndex) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initBindingRemoved(bindingGroup, binding, bindingIndex);
        dispatch(ev);
    }

    @Override
    public void fireBindingPropertyChanged(FormBinding binding, String name, int type, Object oldValue, Object newValue) {
        FormChangeEvent ev = new FormChangeEvent(model);
        ev.initBindingPropertyChanged(binding, name, type, oldValue, newValue);
        dispatch(ev);
    }


    void dispatch(FormChangeEvent ev) {
        // With no listeners of any type, the event is dropped entirely: nothing is queued and no
        // undo edit is recorded.
        if (listeners.getListenerCount() > 0) {
            // Queued before the immediate notification, so the event is already in the pending
            // batch when onChange runs.
            queue.queueEvent(ev);
            notifyChange(ev);
        }
    }

    void notifyBatch(FormChangeEvent[] events) {
        Object[] ll = listeners.getListenerList();
        // Walks forward, so batch listeners are called in registration order, unlike
        // notifyUndoable, which walks backward.
        for (int i = 0; i < ll.length; i += 2) {
            if (ll[i] == FormChangesListener.class)
                ((FormChangesListener) ll[i + 1]).onChanges2(events);
        }
    }

    private void notifyChange(FormChangeEvent ev) {
        Object[] ll = listeners.getListenerList();
        for (int i = 0; i < ll.length; i += 2) {
            if (ll[i] == FormChangeListener2.class)
                ((FormChangeListener2) ll[i + 1]).onChange(ev);
        }
    }

    /**
     * Called by the queue with a snapshot of the pending events, before the undo edits and batch
     * are delivered.
     */
    void notifyChanges(FormChangeEvent[] events) {
        Object[] ll = listeners.getListenerList();
        for (int i = 0; i < ll.length; i += 2) {
            if (ll[i] == FormChangeListener2.class)
                ((FormChangeListener2) ll[i + 1]).onChanges(events);
        }
    }

    void notifyUndoable(UndoableEdit e) {
        Object[] ll = listeners.getListenerList();
        // The event object is created only when an undo listener exists, and one instance is
        // shared by all of them.
        UndoableEditEvent ev = null;
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            if (ll[i] == UndoableEditListener.class) {
                if (ev == null)
                    ev = new UndoableEditEvent(this, e);
                ((UndoableEditListener)ll[i + 1]).undoableEditHappened(ev);
            }
        }
    }

    /**
     * Routed through the queue so the edit joins the same batch as the events; the queue drops it
     * when the model is not recording undo.
     */
    public void addUndoableEdit(UndoableEdit ue) {
        queue.queueEdit(ue);
    }
}
