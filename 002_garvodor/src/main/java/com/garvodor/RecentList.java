package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.ChangeListener;

/**
 * A LRU list of recently used items.
 *
 * @param <E> the element type
 */
public class RecentList<E>
{
	/**
	 * Most recent entry first. No element appears twice, because push removes an equal element
	 * before inserting.
	 */
	private final ArrayList<E> items = new ArrayList<>();
	private final int maxSize;
	private final ChangeNotifier changeEvents = new ChangeNotifier( this );

	/**
	 * Creates a new LRU list with max. 20 entries.
	 */
	public RecentList() {
		this( 20 );
	}

	/**
	 * Creates a new LRU list with the specified number of maximum entries.
	 *
	 * @param maxEntries the maximum number of list entries
	 */
	public RecentList( int maxEntries ) {
		this.maxSize = maxEntries;
	}

	/**
	 * Return number of list entries.
	 */
	public int size() {
		return items.size();
	}

	/**
	 * Return the list entries in an array.
	 */
	public Object[] toArray() {
		return items.toArray();
	}

	/**
	 * Return the list entries in an array.
	 */
	public E[] toArray( E[] a ) {
		return items.toArray( a );
	}

	/**
	 * Replace all elements of the list.
	 */
	public void replaceAll( E[] elements ) {
		// Keeps every given element in order. Trimming to maxSize happens only in push.
		items.clear();
		items.ensureCapacity( elements.length );
		for( Object element : elements )
			items.add( (E) element );
		changeEvents.fireStateChanged();
	}

	/**
	 * Pushes the specified element to the front of the list and
	 * removes old entries to meet the maximum size.
	 */
	public void push( E element ) {
		// An existing equal element moves to the front. Example: pushing b onto [a, b, c] gives
		// [b, a, c].
		items.remove( element );
		items.add( 0, element );

		// remove entries over the maximum
		while( items.size() > maxSize )
			items.remove( maxSize );

		changeEvents.fireStateChanged();
	}

	/**
	 * Removes the specified element from the list.
	 */
	public void remove( E element ) {
		items.remove( element );
		// Listeners are notified even when the element was not in the list.
		changeEvents.fireStateChanged();
	}

	/**
	 * Clear the list.
	 */
	public void clear() {
		items.clear();
		changeEvents.fireStateChanged();
	}

	/**
	 * Add a change listener.
	 */
	public void addChangeListener( ChangeListener l ) {
		changeEvents.addChangeListener( l );
	}

	/**
	 * Remove a change listener.
	 */
	public void removeChangeListener( ChangeListener l ) {
		changeEvents.removeChangeListener( l );
	}
}
