package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

/**
 * The selection model.
 *
 * @see SelectionEvent
 */
public class SelectionModel
{
	// constant to avoid creating empty arrays every time toArray() or getIndexes() is called
	private static final InteractiveFigure[] EMPTY_COMPONENTS = new InteractiveFigure[0];
	private static final int[] EMPTY_INDEXES = new int[0];

	private final ArrayList<InteractiveFigure> selected = new ArrayList<>();

	private final EventListenerList listeners = new EventListenerList();

	/**
	 * Creates a new empty model.
	 */
	SelectionModel() {}

	/**
	 * Returns whether the specified component is part of the selection.
	 *
	 * @param component the specified component
	 *
	 * @return true if the specified component is part of the selection
	 */
	public boolean contains( InteractiveFigure component ) {
		return selected.contains( component );
	}

	/**
	 * Returns the number of selected components.
	 *
	 * @return the number of selected components
	 */
	public int size() {
		return selected.size();
	}

	/**
	 * Converts the selection into an array.
	 *
	 * @return an array containing all selected components
	 */
	public InteractiveFigure[] toArray() {
		// An empty selection returns one shared empty array.
		return selected.size() > 0
			? selected.toArray( new InteractiveFigure[ selected.size() ] )
			: EMPTY_COMPONENTS;
	}

	/**
	 * Makes the specified component the only selected component
	 * and fires a selection-changed.
	 *
	 * @param component the component to select
	 */
	public void select( InteractiveFigure component ) {
		// Selecting the sole selected component fires no event.
		if( selected.size() == 1 && selected.get( 0 ) == component )
			return;

		clearQuietly();
		addSelection( component );
	}

	/**
	 * Set the specified components as selection
	 * and fires a selection-changed.
	 *
	 * @param components a collection of component to select
	 */
	public void setSelected( InteractiveFigure[] components ) {
		// The comparison depends on order: the same components in a different order count as a
		// change and fire.
		if( selected.size() == components.length ) {
			boolean same = true;
			for( int i = 0; i < components.length; i++ ) {
				if( components[i] != selected.get( i ) ) {
					same = false;
					break;
				}
			}
			if( same )
				return;
		}

		clearQuietly();
		addAll( components );
	}

	/**
	 * Adds the specified component to the selection (if not already part of)
	 * and fires a selection-changed.
	 *
	 * @param component the component to add
	 */
	public void addSelection( InteractiveFigure component ) {
		// Fires even if the component was already selected.
		addQuietly( component );
		fireChanged();
	}

	/**
	 * Adds all components in specified array to the selection
	 * and fires a selection-changed.
	 *
	 * @param components the components to select
	 */
	void addAll( InteractiveFigure[] components ) {
		for( InteractiveFigure component : components )
			addQuietly( component );

		fireChanged();
	}

	/**
	 * Removes the specified component from the selection (if included)
	 * and fires a selection-changed.
	 *
	 * @param component the component to remove
	 */
	public void removeSelection( InteractiveFigure component ) {
		// Fires even if the component was not selected.
		removeQuietly( component );
		fireChanged();
	}

	/**
	 * Clears the selection and fires a selection-changed.
	 */
	public void clear() {
		// Clearing an empty selection fires nothing.
		if( selected.size() == 0 )
			return;

		clearQuietly();
		fireChanged();
	}

	private void addQuietly( InteractiveFigure component ) {
		// Keeps the list free of duplicates and in insertion order. setSelected() relies on that
		// order.
		if( !selected.contains( component ) ) {
			selected.add( component );
		}
	}

	private boolean removeQuietly( InteractiveFigure component ) {
		return selected.remove( component );
	}

	private void clearQuietly() {
		selected.clear();
	}

	/**
	 * Adds a listener to be notified if the selection changes.
	 *
	 * @param listener the listener to add
	 */
	public void addListener( SelectionListener2 listener ) {
		listeners.add( SelectionListener2.class, listener );
	}

	/**
	 * Removes the specified listener from notification list.
	 *
	 * @param listener the listener to remove
	 */
	public void removeListener( SelectionListener2 listener ) {
		listeners.remove( SelectionListener2.class, listener );
	}

	/**
	 * Notifies all listeners of a selection change.
	 */
	private void fireChanged() {
		// EventListenerList stores class/listener pairs, hence the step of 2 starting at length -
		// 2. All listeners share one event.
		Object[] listenerList = listeners.getListenerList();
		SelectionEvent ev = null;

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for( int i = listenerList.length - 2; i >= 0; i -= 2 ) {
			if( listenerList[i] == SelectionListener2.class ) {
				// Lazily create the event:
				if( ev == null ) {
					ev = new SelectionEvent( this );
				}
				((SelectionListener2)listenerList[i + 1]).selectionChanged( ev );
			}
		}
	}

	/**
	 * Indexes follow selection order. Components whose model index is Integer.MIN_VALUE are
	 * skipped, so the result can be shorter than size().
	 */
	public int[] getIndexes() {
		if( selected.isEmpty() )
			return EMPTY_INDEXES;

		// collect indexes
		IntList indexList = new IntList( selected.size() );
		for( InteractiveFigure c : selected ) {
			int index = c.getModelIndex();
			if( index != Integer.MIN_VALUE )
				indexList.add( index );
		}

		return indexList.toArray();
	}

	/**
	 * An empty array clears the selection. Indexes that match no traversed component are dropped,
	 * and the matches are kept in traversal order.
	 */
	public void selectIndexes( Backdrop root, int[] indexes ) {
		if( indexes.length == 0 ) {
			clear();
			return;
		}

		// convert int[] into IntList so that it is possible to remove indexes
		// in SelectionCollector.accept() and stop traversal as soon as all
		// selected components have been found
		IntList indexList = new IntList( indexes );
		ArrayList matches = new ArrayList(indexes.length);

		// traverse components
		root.traverse( new SelectionCollector( this, indexList, matches ) );

		// set selection
		setSelected( (InteractiveFigure[]) matches.toArray( new InteractiveFigure[matches.size()] ) );
	}
}
