package com.garvodor;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

/**
 * Internal class to manage the currently selected components.
 *
 */
public class ComponentSelection
{
	private final ArrayList<InteractiveFigure>	elements = new ArrayList<InteractiveFigure>();
	private final EventListenerList		listenerList = new EventListenerList();

	/**
	 * Default constructor.
	 */
	ComponentSelection() {}

	/**
	 * Determines if the specified <code>InteractiveFigure</code> is in the
	 * selection.
	 *
	 * @param     f  a figure.
	 * @return    <code>true</code> if the specified figure is selected.
	 */
	public boolean isSelected(InteractiveFigure f) {
		return elements.contains(f);
	}

	/**
	 * Gets the number of selected <code>InteractiveFigure</code>.
	 *
	 * @return    the number of selected <code>InteractiveFigure</code>.
	 */
	public int getSelectionCount() {
		return elements.size();
	}

	/**
	 * Returns the selected <code>InteractiveFigure</code>s.
	 */
	public InteractiveFigure[] getSelected() {
		return elements.size() > 0 ? elements.toArray( new InteractiveFigure[ elements.size() ] ) : EMPTY_ELEMENTS;
	}

	private static final InteractiveFigure[] EMPTY_ELEMENTS = new InteractiveFigure[0];

	/**
	 * Sets a new selection.
	 * <p>The old selection is cleared.
	 * @param f selected <code>InteractiveFigure</code>.
	 */
	public void setSingleSelection(InteractiveFigure f) {
		// Returning early when the same figure is already the only one selected avoids firing a
		// selection event for a change that did not happen.
		if( elements.size() == 1 && elements.get( 0 ) == f )
			return;
		clearList();
		addToSelection( f );
	}

	/**
	 * Sets a new selection.
	 * <p>The old selection is cleared.
	 * @param e selected <code>InteractiveFigures</code>.
	 */
	public void setSelection(InteractiveFigure[] e) {
		// The selection counts as unchanged only if the same figures (by identity) are in the same
		// order. The same figures in a different order still clear, re-add and fire an event.
		if( elements.size() == e.length ) {
			boolean same = true;
			for( int i = 0; i < e.length; i++ ) {
				if( e[i] != elements.get( i ) ) {
					same = false;
					break;
				}
			}
			if( same )
				return;
		}
		clearList();
		addSelection( e );
	}

	/**
	 * Add the specified <code>InteractiveFigure</code> to the selection.
	 * @param f <code>InteractiveFigure</code> to be add.
	 */
	public void addToSelection(InteractiveFigure f) {
		// Fires even when the figure was already selected and the list did not change.
		addToList(f);
		fireSelectionChanged();
	}

	/**
	 * Fires a single event for the whole batch, not one per figure. Duplicates in the array are
	 * added only once.
	 */
	void addSelection(InteractiveFigure[] newToSelect) {
		for( InteractiveFigure f : newToSelect )
			addToList( f );
		fireSelectionChanged();
	}

	/**
	 * Remove the specified <code>InteractiveFigure</code> from the selection.
	 * @param f <code>InteractiveFigure</code> to be removed.
	 */
	public void removeFromSelection(InteractiveFigure f) {
		// Fires even when the figure was not selected.
		removeFromList(f);
		fireSelectionChanged();
	}

	/**
	 * Clear the selection.
	 */
	public void clearSelection() {
		// Unlike add and remove, clearing an empty selection fires no event.
		if( elements.size() == 0 )
			return;
		clearList();
		fireSelectionChanged();
	}

	/**
	 * Helper method for adding the specified <code>InteractiveFigure</code>.
	 * @param f <code>InteractiveFigure</code> to be add.
	 */
	private void addToList(InteractiveFigure f) {
		// Keeps the list free of duplicates, so getSelectionCount counts distinct figures.
		if(!elements.contains(f))
			elements.add(f);
	}

	/**
	 * Helper method for removing the specified <code>InteractiveFigure</code>.
	 * @param f <code>InteractiveFigure</code> to be removed.
	 */
	private boolean removeFromList(InteractiveFigure f) {
		return elements.remove(f);
	}

	/**
	 * Helper method to clear the collection.
	 */
	private void clearList() {
		elements.clear();
	}

	/**
	 * Add the specified <code>SelectionListener</code>.
	 * @param l the <code>SelectionListener</code>.
	 */
	public void addSelectionListener(SelectionListener l) {
		listenerList.add(SelectionListener.class, l);
	}

	/**
	 * Remove the specified <code>SelectionListener</code>.
	 * @param l the <code>SelectionListener</code>.
	 */
	public void removeSelectionListener(SelectionListener l) {
		listenerList.remove(SelectionListener.class, l);
	}

	/**
	 * Notify any listeners that the selection has changed.
	 */
	private void fireSelectionChanged() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// The event is created only when a listener needs it, and one instance is shared by all
		// listeners.
		SelectionEvent event = null;
		// Process the listeners last to first, notifying those that are
		// interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SelectionListener.class) {
				if (event == null)
					event = new SelectionEvent(this);
				((SelectionListener)listeners[i + 1]).selectionChanged(event);
			}
		}
	}

	/**
	 * Get the selected indices for the current selection.
	 */
	public int[] getSelectedIndices() {
		// The shared empty array is returned only here. If every figure lacks an index, IntList
		// builds its own result.
		if( elements.isEmpty() )
			return EMPTY_INDICES;

		IntList indices = new IntList( elements.size() );
		for( InteractiveFigure f : elements ) {
			int index = f.getHitPriority();
			// Integer.MIN_VALUE marks a figure without a hit priority, so it has no index.
			if( index != Integer.MIN_VALUE )
				indices.add( index );
		}
		return indices.toArray();
	}
	private static final int[] EMPTY_INDICES = new int[0];

	/**
	 * Change the selection by specifying the selected indices.
	 */
	public void selectByIndices( Figure figure, int[] selectedIndices ) {
		// An empty array clears the selection instead of traversing the figure tree.
		if( selectedIndices.length == 0 ) {
			clearSelection();
			return;
		}

		final IntList indices = new IntList( selectedIndices );
		final ArrayList<InteractiveFigure> selection = new ArrayList<InteractiveFigure>( selectedIndices.length );

		// The selection is built in traversal order, not in the order of selectedIndices.
		figure.traverse( (f) -> {
			if( !(f instanceof InteractiveFigure) )
				return true;

			InteractiveFigure ifig = (InteractiveFigure) f;
			int index = ifig.getHitPriority();
			if( index == Integer.MIN_VALUE )
				return true;
			// From here on, index holds the position in the set, not the hit priority.
			index = indices.indexOf( index );
			if( index < 0 )
				return true;

			selection.add( ifig );
			// Removing the matched value means each index selects only the first figure found with
			// it. Returning false once the set is empty ends the traversal early.
			indices.removeAt( index );
			return indices.size() > 0;
		});

		// If nothing matched, an empty array is passed, which clears a non-empty selection.
		setSelection( selection.toArray( new InteractiveFigure[ selection.size() ] ) );
	}
}
