/*
 * Attaches one event dispatcher to each FormModel and turns model changes into FormModelEvent
 * objects. Each fire method builds an event, all but fireFormChanged through one describing call,
 * and passes it to dispatch. dispatch hands the event first to a FormEventDispatcher and then to
 * every registered ItemChangeListener. A single EventListenerList holds history, change and
 * undoable-edit listeners, and each kind is reached through its own notify method. A lazily
 * created SharedFormState can be handed from one model's dispatcher to another's through
 * copyState.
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
 * Dispatches form model events to registered listeners.
 *
 */
public class FormModelEventDispatcher implements FormModelEventProvider {
    /**
     * The model whose changes are reported; every event built here is constructed with it.
     */
    final FormModel model;

    /**
     * Only stored and reported here; nothing in this class sets it on its own.
     */
    boolean modified;

    /**
     * Holds all three listener types in one array of class and listener pairs, which is why each
     * notify loop steps by two and filters on the class.
     */
    private final EventListenerList listenerList = new EventListenerList();

    /**
     * Receives every dispatched event and every posted edit; it is constructed with this
     * dispatcher.
     */
    private final FormEventDispatcher undoManager = new FormEventDispatcher(this);

    /**
     * Created on the first getState call; copyState can make several dispatchers point at the same
     * instance.
     */
    SharedFormState state;

    /**
     * Returns the dispatcher already installed on the model, or installs a new one when the slot
     * is empty, so repeated calls give the same object; a provider of any other type causes an
     * IllegalStateException.
     */
    public static FormModelEventDispatcher forModel(FormModel model) {
        FormModelEventProvider eventProvider = model.getEventProvider();
        if (eventProvider instanceof FormModelEventDispatcher) {
            return (FormModelEventDispatcher) eventProvider;
        } else if (eventProvider == null) {
            FormModelEventDispatcher dispatch = new FormModelEventDispatcher(model);
            model.set_EventProvider(dispatch);
            return dispatch;
        } else {
            throw new IllegalStateException();
        }
    }

    private FormModelEventDispatcher(FormModel model) {
        this.model = model;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Returns the previous value, letting a caller set the flag temporarily and put the old one
     * back.
     */
    public boolean setModified(boolean modified) {
        boolean m = this.modified;
        this.modified = modified;
        return m;
    }

    public void addHistoryListener(FormSelectionListener l) {
        listenerList.add(FormSelectionListener.class, l);
    }

    public void removeHistoryListener(FormSelectionListener l) {
        listenerList.remove(FormSelectionListener.class, l);
    }

    public void addFormChangeListener(ItemChangeListener l) {
        listenerList.add(ItemChangeListener.class, l);
    }

    public void removeFormChangeListener(ItemChangeListener l) {
        listenerList.remove(ItemChangeListener.class, l);
    }

    public void addUndoableEditListener(UndoableEditListener l) {
        listenerList.add(UndoableEditListener.class, l);
    }

    public void removeUndoableEditListener(UndoableEditListener l) {
        listenerList.remove(UndoableEditListener.class, l);
    }

    /**
     * Synchronized so two threads asking at once cannot both create a state and lose one.
     */
    synchronized SharedFormState getState() {
        if (state == null) {
            state = new SharedFormState();
        }
        return state;
    }

    /**
     * Makes dest's dispatcher use the very same SharedFormState object as src's, creating a
     * dispatcher for dest if needed. Nothing happens when either model is null, when src has no
     * dispatcher of this type, or when src has not created its state yet. If dest holds a provider
     * of another type, forModel throws.
     */
    public static void copyState(FormModel src, FormModel dest) {
        if (src == null || dest == null) return;
        FormModelEventProvider otherEvent = src.getEventProvider();
        if (!(otherEvent instanceof FormModelEventDispatcher)) return;
        FormModelEventDispatcher dispatch = (FormModelEventDispatcher) otherEvent;
        if (dispatch.state == null) return;
        FormModelEventDispatcher.forModel(dest).state = dispatch.state;
    }

    @Override
    public void fireFormChanged() {
        // Built through the two-argument constructor, without the describing call that the other
        // fire methods make.
        dispatch(new FormModelEvent(model, 1));
    }

    @Override
    public void fireLayoutChanged(FormContainer container, FormLayoutManager oldLayout, FormLayoutManager newLayout) {
        // The fire methods that follow use this same pattern: an empty event for the model, one
        // call recording what changed along with the old and new values, then dispatch.
        FormModelEvent event = new FormModelEvent(model);
        event.layoutChanged(container, oldLayout, newLayout);
        dispatch(event);
    }

    @Override
    public void fireConstraintsChanged(FormLayoutManager layout, FormComponent component, FormLayoutConstraints oldConstraints, FormLayoutConstraints newConstraints) {
        FormModelEvent event = new FormModelEvent(model);
        event.constraintsChanged(layout, component, oldConstraints, newConstraints);
        dispatch(event);
    }

    @Override
    public void fireComponentAdded(FormComponent component, FormContainer parent, int index, FormLayoutConstraints constraints) {
        FormModelEvent event = new FormModelEvent(model);
        event.componentAdded(component, parent, index, constraints);
        dispatch(event);
    }

    @Override
    public void fireComponentRemoved(FormComponent component, FormContainer parent, int index, FormLayoutConstraints constraints) {
        FormModelEvent event = new FormModelEvent(model);
        event.componentRemoved(component, parent, index, constraints);
        dispatch(event);
    }

    @Override
    public void fireModelPropertyChanged(String property, int index, Object oldValue, Object newValue) {
        FormModelEvent event = new FormModelEvent(model);
        event.modelPropertyChanged(property, index, oldValue, newValue);
        dispatch(event);
    }

    @Override
    public void fireComponentFieldChanged(FormComponent component, String field, Object oldValue, Object newValue) {
        FormModelEvent event = new FormModelEvent(model);
        event.componentFieldChanged(component, field, oldValue, newValue);
        dispatch(event);
    }

    @Override
    public void fireComponentPropertyChanged(FormComponent component, String property, int index, Object oldValue, Object newValue) {
        FormModelEvent event = new FormModelEvent(model);
        event.componentPropertyChanged(component, property, index, oldValue, newValue);
        dispatch(event);
    }

    @Override
    public void fireAuxiliaryPropertyChanged(FormComponent component, String auxType, int index, Object oldValue, Object newValue) {
        FormModelEvent event = new FormModelEvent(model);
        event.auxiliaryPropertyChanged(component, auxType, index, oldValue, newValue);
        dispatch(event);
    }

    @Override
    public void fireLayoutPropertyChanged(FormLayoutManager layout, String property, int index, Object oldValue, Object newValue) {
        FormModelEvent event = new FormModelEvent(model);
        event.layoutPropertyChanged(layout, property, index, oldValue, newValue);
        dispatch(event);
    }

    @Override
    public void fireConstraintsPropertyChanged(FormLayoutConstraints constraints, String property, int index, Object oldValue, Object newValue) {
        FormModelEvent event = new FormModelEvent(model);
        event.constraintsPropertyChanged(constraints, property, index, oldValue, newValue);
        dispatch(event);
    }

    @Override
    public void fireEventAdded(FormComponent component, FormEvent event, int index) {
        FormModelEvent change = new FormModelEvent(model);
        change.eventAdded(component, event, index);
        dispatch(change);
    }

    @Override
    public void fireEventRemoved(FormComponent component, FormEvent event, int index) {
        FormModelEvent change = new FormModelEvent(model);
        change.eventRemoved(component, event, index);
        dispatch(change);
    }

    @Override
    public void fireEventFieldChanged(FormEvent event, String field, Object oldValue, Object newValue) {
        FormModelEvent change = new FormModelEvent(model);
        change.eventFieldChanged(event, field, oldValue, newValue);
        dispatch(change);
    }

    @Override
    public void fireBindingGroupAdded(FormRoot rootContainer, FormBindingGroup bindingGroup, int index) {
        FormModelEvent event = new FormModelEvent(model);
        event.bindingGroupAdded(rootContainer, bindingGroup, index);
        dispatch(event);
    }

    @Override
    public void fireBindingGroupRemoved(FormRoot rootContainer, FormBindingGroup bindingGroup, int index) {
        FormModelEvent event = new FormModelEvent(model);
        event.bindingGroupRemoved(rootContainer, bindingGroup, index);
        dispatch(event);
    }

    @Override
    public void fireBindingGroupPropertyChanged(FormBindingGroup bindingGroup, String property, int index, Object oldValue, Object newValue) {
        FormModelEvent event = new FormModelEvent(model);
        event.bindingGroupPropertyChanged(bindingGroup, property, index, oldValue, newValue);
        dispatch(event);
    }

    @Override
    public void fireBindingAdded(FormBindingGroup bindingGroup, FormBinding binding, int index) {
        FormModelEvent event = new FormModelEvent(model);
        event.bindingAdded(bindingGroup, binding, index);
        dispatch(event);
    }

    @Override
    public void fireBindingRemoved(FormBindingGroup bindingGroup, FormBinding binding, int index) {
        FormModelEvent event = new FormModelEvent(model);
        event.bindingRemoved(bindingGroup, binding, index);
        dispatch(event);
    }

    @Override
    public void fireBindingPropertyChanged(FormBinding binding, String property, int index, Object oldValue, Object newValue) {
        FormModelEvent event = new FormModelEvent(model);
        event.bindingPropertyChanged(binding, property, index, oldValue, newValue);
        dispatch(event);
    }

    void dispatch(FormModelEvent event) {
        // With no listener of any type registered, the event is dropped completely and the
        // FormEventDispatcher never sees it either; the count includes history and undoable-edit
        // listeners. When the event is delivered, the FormEventDispatcher gets it before the
        // change listeners.
        if (listenerList.getListenerCount() > 0) {
            undoManager.postEvent(event);
            notifyChangeListeners(event);
        }
    }

    void notifyHistory(FormModelEvent[] undoItems) {
        // Walks the pair array from the start, so listeners are called in registration order; the
        // same holds for the two change-notification loops.
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
            if (listeners[i] == FormSelectionListener.class)
                ((FormSelectionListener) listeners[i + 1]).historyChanged(undoItems);
    }

    private void notifyChangeListeners(FormModelEvent event) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
            if (listeners[i] == ItemChangeListener.class)
                ((ItemChangeListener) listeners[i + 1]).itemAdded(event);
    }

    /**
     * Sends a whole array of events in one itemsChanged call instead of one itemAdded call per
     * event.
     */
    void notifyChangesBatch(FormModelEvent[] changeItems) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i += 2)
            if (listeners[i] == ItemChangeListener.class)
                ((ItemChangeListener) listeners[i + 1]).itemsChanged(changeItems);
    }

    /**
     * Fires an undoable edit event.
     */
    void fireUndoableEdit(UndoableEdit edit) {
        Object[] listeners = listenerList.getListenerList();

        UndoableEditEvent undoEvent = null;
        // Walks the pairs from last to first, so listeners added later hear first. A single
        // UndoableEditEvent is built on the first match and shared with every later listener, and
        // none is built when no such listener exists.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == UndoableEditListener.class) {
                if (undoEvent == null)
                    undoEvent = new UndoableEditEvent(this, edit);
                ((UndoableEditListener) listeners[i + 1]).undoableEditHappened(undoEvent);
            }
        }
    }

    public void addEdit(UndoableEdit edit) {
        // Edits go to the FormEventDispatcher, not straight to the undoable-edit listeners.
        undoManager.postEdit(edit);
    }

    public boolean canUndo() {
        // Answers with the FormEventDispatcher's idle state.
        return undoManager.isIdle();
    }
}
