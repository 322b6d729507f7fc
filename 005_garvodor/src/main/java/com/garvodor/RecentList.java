/*
 * Keeps items most recent first, capped at a capacity (default 20), and notifies ChangeListeners
 * after every mutation, even one that changes nothing.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.ChangeListener;

public class RecentList<E> {
	private final ArrayList<E> items = new ArrayList<E>();
	private final int capacity;
	private final ActionChangeListenerList changeNotifier = new ActionChangeListenerList(this);

	public RecentList() {
		this(20);
	}

	public RecentList(int capacity) {
		this.capacity = capacity;
	}

	public int size() {
		return items.size();
	}

	public Object[] toArray() {
		return items.toArray();
	}

	public E[] toTypedArray(E[] a) {
		return items.toArray(a);
	}

	/**
	 * Does not trim to capacity, so a longer array is kept whole.
	 */
	public void setAll(E[] values) {
		items.clear();
		items.ensureCapacity(values.length);
		for (Object value : values)
			items.add((E) value);

		changeNotifier.fireStateChanged();
	}

	/**
	 * Removes the first equal element, puts the value at the front, then trims the tail. With
	 * capacity 3 and [a,b,c], touch(d) gives [d,a,b,c], trimmed to [d,a,b]; touch(b) gives
	 * [b,a,c].
	 */
	public void touch(E value) {
		items.remove(value);
		items.add(0, value);

		while (items.size() > capacity)
			items.remove(capacity);
		changeNotifier.fireStateChanged();
	}

	public void remove(E value) {
		items.remove(value);
		changeNotifier.fireStateChanged();
	}

	public void clear() {
		items.clear();
		changeNotifier.fireStateChanged();
	}

	public void addChangeListener(ChangeListener l) {
		changeNotifier.addChangeListener(l);
	}

	public void removeChangeListener(ChangeListener l) {
		changeNotifier.removeChangeListener(l);
	}
}
