/*
 * Acts as a FormModel's event provider. Each fire method builds a FormModelEvent that describes
 * one change and hands it to dispatchEvent. dispatchEvent records the event in an UndoQueue and
 * then sends it to every ChangeListener2. getInstance installs at most one hub per model and
 * refuses a model that already has a different provider. All three listener kinds share one
 * EventListenerList. Batch delivery and undo edits are reached through notifyChangeListenersBatch
 * and addUndoEdit rather than through dispatchEvent.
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
 * Event hub that forwards form model events to registered listeners.
 */
public class FormModelEventHub implements FormModelEventProvider {
	final FormModel model;
	/**
	 * Only stored and returned by this class; dispatchEvent does not read it.
	 */
	boolean suspended;
	/**
	 * Holds all three listener kinds keyed by their class. getListenerList returns alternating
	 * class and listener entries, which is why every notify loop steps by two.
	 */
	private final EventListenerList listeners = new EventListenerList();
	/**
	 * The queue receives this hub at construction.
	 */
	private final UndoQueue undoEventQueue = new UndoQueue(this);
	/**
	 * Created on first use by getLazyHelper. copyLazyHelper can make it shared between models.
	 */
	LazyTracker lazyHelper;

	/**
	 * Returns the model's existing hub, or creates one and installs it when the model has no
	 * provider. Any other provider type causes an IllegalStateException.
	 */
	public static FormModelEventHub getInstance(FormModel model) {
		FormModelEventProvider provider = model.getEventProvider();
		if (provider instanceof FormModelEventHub)
			return (FormModelEventHub) provider;
		if (provider == null) {
			FormModelEventHub proxy = new FormModelEventHub(model);
			model.set_EventProvider(proxy);
			return proxy;
		}
		throw new IllegalStateException();
	}

	private FormModelEventHub(FormModel model) {
		this.model = model;
	}

	//------------------------------------------------------------------------

	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * Returns the previous value, so nested suspend and restore pairs can put back the outer
	 * state. For example, save old = setSuspended(true), then later call setSuspended(old).
	 */
	public boolean setSuspended(boolean suspended) {
		boolean old = this.suspended;
		this.suspended = suspended;
		return old;
	}

	/* Methods for changing listeners */

	public void addArrayListener(FormChangeListener listener) {
		listeners.add(FormChangeListener.class, listener);
	}

	public void removeArrayListener(FormChangeListener listener) {
		listeners.remove(FormChangeListener.class, listener);
	}

	public void addChangeListener(ChangeListener2 listener) {
		listeners.add(ChangeListener2.class, listener);
	}

	public void removeChangeListener(ChangeListener2 listener) {
		listeners.remove(ChangeListener2.class, listener);
	}

	/* Methods for undoable edits listeners */

	public void addUndoListener(UndoableEditListener l) {
		listeners.add(UndoableEditListener.class, l);
	}

	public void removeUndoListener(UndoableEditListener l) {
		listeners.remove(UndoableEditListener.class, l);
	}

	/* Methods for firing events */

	synchronized LazyTracker getLazyHelper() {
		if (lazyHelper == null) {
			lazyHelper = new LazyTracker();
		}
		return lazyHelper;
	}

	/**
	 * Makes dest share src's tracker object rather than a copy. It does nothing when either model
	 * is null, src has no hub, or src never created a tracker. getInstance may install a new hub
	 * on dest, and it throws if dest has a different provider.
	 */
	public static void copyLazyHelper(FormModel src, FormModel dest) {
		if(src == null || dest == null)
			return;
		FormModelEventProvider srcModel = src.getEventProvider();
		if(!(srcModel instanceof FormModelEventHub))
			return;
		FormModelEventHub proxy = (FormModelEventHub) srcModel;
		if(proxy.lazyHelper == null)
			return;
		getInstance(dest).lazyHelper = proxy.lazyHelper;
	}

	@Override
	public void fireFormChanged() {
		// Only this fire method passes a second constructor argument. The others describe the
		// change through a setter on the event after constructing it.
		dispatchEvent(new FormModelEvent(model, 1));
	}

	@Override
	public void fireLayoutChanged(FormContainer container,
		FormLayoutManager oldLayout, FormLayoutManager newLayout)
	{
		// Same pattern as every remaining fire method: build an event for the model, describe the
		// change, then dispatch it.
		FormModelEvent evt = new FormModelEvent(model);
		evt.layoutChanged(container, oldLayout, newLayout);
		dispatchEvent(evt);
	}

	@Override
	public void fireConstraintsChanged(FormLayoutManager layout,
		FormComponent component, FormLayoutConstraints oldConstr,
		FormLayoutConstraints newConstr)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.constraintsChanged(layout, component, oldConstr, newConstr);
		dispatchEvent(evt);
	}

	@Override
	public void fireComponentAdded(FormComponent component, FormContainer container,
		int index, FormLayoutConstraints constraints)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.componentAdded(component, container, index, constraints);
		dispatchEvent(evt);
	}

	@Override
	public void fireComponentRemoved(FormComponent component, FormContainer container,
		int index, FormLayoutConstraints oldConstraints)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.componentRemoved(component, container, index, oldConstraints);
		dispatchEvent(evt);
	}

	@Override
	public void fireModelPropertyChanged(String propName, int valueType,
		Object oldValue, Object newValue)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.modelPropertyChanged(propName, valueType, oldValue, newValue);
		dispatchEvent(evt);
	}

	@Override
	public void fireComponentFieldChanged(FormComponent component, String fieldName,
		Object oldValue, Object newValue)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.componentFieldChanged(component, fieldName, oldValue, newValue);
		dispatchEvent(evt);
	}

	@Override
	public void fireComponentPropertyChanged(FormComponent component, String propName,
		int valueType, Object oldValue, Object newValue)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.componentPropertyChanged(component, propName, valueType, oldValue, newValue);
		dispatchEvent(evt);
	}

	@Override
	public void fireAuxiliaryPropertyChanged(FormComponent component, String propName,
		int valueType, Object oldValue, Object newValue)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.auxiliaryPropertyChanged(component, propName, valueType, oldValue, newValue);
		dispatchEvent(evt);
	}

	@Override
	public void fireLayoutPropertyChanged(FormLayoutManager component, String propName,
		int valueType, Object oldValue, Object newValue)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.layoutPropertyChanged(component, propName, valueType, oldValue, newValue);
		dispatchEvent(evt);
	}

	@Override
	public void fireConstraintsPropertyChanged(FormLayoutConstraints constraints,
		String propName, int valueType, Object oldValue, Object newValue)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.constraintsPropertyChanged(constraints, propName, valueType, oldValue, newValue);
		dispatchEvent(evt);
	}

	@Override
	public void fireEventAdded(FormComponent component, FormEvent entry, int index) {
		FormModelEvent evt = new FormModelEvent(model);
		evt.eventAdded(component, entry, index);
		dispatchEvent(evt);
	}

	@Override
	public void fireEventRemoved(FormComponent component, FormEvent entry, int index) {
		FormModelEvent evt = new FormModelEvent(model);
		evt.eventRemoved(component, entry, index);
		dispatchEvent(evt);
	}

	@Override
	public void fireEventFieldChanged(FormEvent entry, String fieldName,
		Object oldValue, Object newValue)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.eventFieldChanged(entry, fieldName, oldValue, newValue);
		dispatchEvent(evt);
	}

	@Override
	public void fireBindingGroupAdded(
		FormRoot root, FormBindingGroup group, int index)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.bindingGroupAdded(root, group, index);
		dispatchEvent(evt);
	}

	@Override
	public void fireBindingGroupRemoved(
		FormRoot root, FormBindingGroup group, int index)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.bindingGroupRemoved(root, group, index);
		dispatchEvent(evt);
	}

	@Override
	public void fireBindingGroupPropertyChanged(FormBindingGroup group, String propName,
		int valueType, Object oldValue, Object newValue)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.bindingGroupPropertyChanged(group, propName, valueType, oldValue, newValue);
		dispatchEvent(evt);
	}

	@Override
	public void fireBindingAdded(FormBindingGroup group, FormBinding entry, int index) {
		FormModelEvent evt = new FormModelEvent(model);
		evt.bindingAdded(group, entry, index);
		dispatchEvent(evt);
	}

	@Override
	public void fireBindingRemoved(FormBindingGroup group, FormBinding entry, int index) {
		FormModelEvent evt = new FormModelEvent(model);
		evt.bindingRemoved(group, entry, index);
		dispatchEvent(evt);
	}

	@Override
	public void fireBindingPropertyChanged(FormBinding entry, String propName,
		int valueType, Object oldValue, Object newValue)
	{
		FormModelEvent evt = new FormModelEvent(model);
		evt.bindingPropertyChanged(entry, propName, valueType, oldValue, newValue);
		dispatchEvent(evt);
	}

	/* Methods for dispatching events */

	void dispatchEvent(FormModelEvent evt) {
		// The count covers every listener kind. With none registered the event is dropped, so it
		// is neither recorded for undo nor delivered. A single undo listener is enough to turn
		// recording on.
		if (listeners.getListenerCount() > 0) {
			// Recording comes before notification, so the queue already holds the event when the
			// first change listener runs.
			undoEventQueue.recordEvent(evt);
			notifyChangeListeners(evt);
		}
	}

	private void notifyArrayListeners(FormModelEvent[] events) {
		Object[] listeners = this.listeners.getListenerList();
		// Walks the pairs front to back, so listeners added earlier are told first.
		for (int i = 0, m = listeners.length; i < m; i += 2) {
			if (listeners[i] == FormChangeListener.class) {
				((FormChangeListener)listeners[i + 1]).onChange(events);
			}
		}
	}

	private void notifyChangeListeners(FormModelEvent evt) {
		Object[] listeners = this.listeners.getListenerList();
		for (int i = 0, m = listeners.length; i < m; i += 2) {
			if (listeners[i] == ChangeListener2.class) {
				((ChangeListener2)listeners[i + 1]).changed(evt);
			}
		}
	}

	/**
	 * Hands the whole array to each change listener in a single call, in registration order.
	 */
	final void notifyChangeListenersBatch(FormModelEvent[] events) {
		Object[] listeners = this.listeners.getListenerList();
		for (int i = 0, m = listeners.length; i < m; i += 2) {
			if (listeners[i] == ChangeListener2.class) {
				((ChangeListener2)listeners[i + 1]).changedBatch(events);
			}
		}
	}

	private void notifyUndoListeners(UndoableEdit edit) {
		Object[] listeners = this.listeners.getListenerList();
		UndoableEditEvent evt = null;
		// Walks backwards, so the most recently added undo listener hears first. The
		// UndoableEditEvent is created only once, at the first matching listener, and is shared by
		// all of them.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == UndoableEditListener.class) {
				if (evt == null) {
					evt = new UndoableEditEvent(this, edit);
				}
				((UndoableEditListener)listeners[i + 1]).undoableEditHappened(evt);
			}
		}
	}

	public void addUndoEdit(UndoableEdit edit) {
		// The edit goes to the queue, not straight to the undo listeners.
		undoEventQueue.add(edit);
	}
}
