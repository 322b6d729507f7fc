/*
 * A list that keeps a row selection in its own DefaultListSelectionModel, separate from the
 * inherited item selection. A mouse listener and the space key change that row selection, and a
 * custom renderer draws it. Changes to the row model first run selectionModelChanged and are then
 * relayed to listeners registered through addSelectionChangeListener. Every constructor must call
 * init, because the row model, renderer, data listener and key binding are created only there.
 */
package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectableList<E>
	extends ExtendedList<E>
{
	private static final int VISIBLE_ROW_COUNT = 20;

	/**
	 * The row selection, distinct from the items returned by getSelectedIndices; init assigns it.
	 */
	ListSelectionModel selectionModel;
	private final EventListenerList listenerList;
	private ListDataListener dataListener;

	public SelectableList() {
		listenerList = new EventListenerList();

		init();
	}

	public SelectableList( final E[] listData ) {
		super( listData );
		listenerList = new EventListenerList();

		init();
	}

	public SelectableList( final Vector<E> listData ) {
		super( listData );
		listenerList = new EventListenerList();

		init();
	}

	public SelectableList( final ListModel<E> dataModel ) {
		super( dataModel );
		listenerList = new EventListenerList();

		init();
	}

	private void init() {
		selectionModel = new DefaultListSelectionModel();
		setCellRenderer( new SelectableListCellRenderer<>() );
		// The data listener is kept in a field so that setModel can move it from the old model to
		// the new one.
		dataListener = new SelectableListDataListener( this );
		getModel().addListDataListener( dataListener );

		addMouseListener( new SelectableListMouseListener( this ) );

		// space toggles the row selection of the selected list items
		registerKeyboardAction( e ->
		{
			final int[] selIndices = getSelectedIndices();

			// Space gives every highlighted item the same state, chosen from the first one. If the
			// first is row-selected, all are deselected; otherwise all are selected. For example,
			// with items 2 and 5 highlighted and only 5 row-selected, type becomes 1 and both end
			// up row-selected.
			if( selIndices.length > 0 ) {
				selectionModel.setValueIsAdjusting( true );

				int type = -1;
				for( final int element : selIndices ) {
					if( isSelectedIndex( element ) ) {
						if( type < 0 ) {
							type = isRowSelected( element ) ? 0 : 1;
						}

						if( type == 0 ) {
							selectionModel.removeSelectionInterval( element, element );
						} else {
							selectionModel.addSelectionInterval( element, element );
						}
					}
				}

				selectionModel.setValueIsAdjusting( false );
				repaint();
			}
		}, KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ), JComponent.WHEN_FOCUSED );

		selectionModel.addListSelectionListener( e ->
		{
			// The internal update runs before outside listeners are told. The model's index range
			// and adjusting flag are passed on unchanged.
			selectionModelChanged();

			fireSelectionChanged( e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting() );
		} );
	}

	@Override
	public void setModel( final ListModel<E> model ) {
		// Moves the data listener to the new model before replacing it, then clears the row
		// selection, since old row indexes would refer to the previous data.
		getModel().removeListDataListener( dataListener );
		model.addListDataListener( dataListener );

		super.setModel( model );

		deselectAll();
	}

	public ListSelectionModel getRowSelectionModel() {
		return selectionModel;
	}

	public boolean isRowSelected( final int index ) {
		return selectionModel.isSelectedIndex( index );
	}

	public void selectIndex( final int index ) {
		selectionModel.setSelectionInterval( index, index );
	}

	public void deselectAll() {
		selectionModel.clearSelection();
		repaint();
	}

	public void selectRange( final int start, final int end ) {
		selectionModel.setSelectionInterval( start, end );
		repaint();
	}

	public void addRangeToSelection( final int start, final int end ) {
		selectionModel.addSelectionInterval( start, end );
		repaint();
	}

	public void removeRangeFromSelection( final int start, final int end ) {
		selectionModel.removeSelectionInterval( start, end );
		repaint();
	}

	public int[] getSelectedRangeIndices() {
		final int minIndex = selectionModel.getMinSelectionIndex();
		final int maxIndex = selectionModel.getMaxSelectionIndex();

		if( minIndex >= 0 && maxIndex >= 0 ) {
			// Scans from the lowest to the highest selected row into a buffer sized for the whole
			// span, then copies out only the hits. For example, with rows 2 and 5 selected, the
			// buffer holds 4 slots and the result is {2, 5}. When nothing is selected, both
			// indexes are -1 and the result is empty.
			final int[] indexBuffer = new int[ 1 + ( maxIndex - minIndex ) ];
			int len = 0;

			for( int i = minIndex; i <= maxIndex; i++ ) {
				if( selectionModel.isSelectedIndex( i ) ) {
					indexBuffer[ len++ ] = i;
				}
			}

			final int[] indices = new int[ len ];
			System.arraycopy( indexBuffer, 0, indices, 0, len );
			return indices;
		}
		return new int[ 0 ];
	}

	/**
	 * Clears first, so exactly the given rows end up selected. Unlike selectRange, it does not
	 * repaint.
	 */
	public void selectIndexes( final int[] indices ) {
		selectionModel.clearSelection();

		for( final int index : indices ) {
			selectionModel.addSelectionInterval( index, index );
		}
	}

	public Object[] getSelectedItemsInRange() {
		final ListModel model = getModel();

		final int minIndex = selectionModel.getMinSelectionIndex();
		final int maxIndex = selectionModel.getMaxSelectionIndex();

		if( minIndex >= 0 && maxIndex >= 0 ) {
			final Object[] itemBuffer = new Object[ 1 + ( maxIndex - minIndex ) ];
			int len = 0;

			for( int i = minIndex; i <= maxIndex; i++ ) {
				if( selectionModel.isSelectedIndex( i ) ) {
					// The same scan as getSelectedRangeIndices, but it collects the model elements
					// at the selected rows.
					itemBuffer[ len++ ] = model.getElementAt( i );
				}
			}

			final Object[] items = new Object[ len ];
			System.arraycopy( itemBuffer, 0, items, 0, len );
			return items;
		}
		return new Object[ 0 ];
	}

	/**
	 * Add the specified listener to the list of selection change listeners.
	 */
	public void addSelectionChangeListener( final ListSelectionListener listener ) {
		listenerList.add( ListSelectionListener.class, listener );
	}

	/**
	 * Remove the specified listener from the list of selection change listeners.
	 */
	public void removeSelectionChangeListener( final ListSelectionListener listener ) {
		listenerList.remove( ListSelectionListener.class, listener );
	}

	/**
	 * Return an array of all the selection change listeners registered on this list.
	 */
	public ListSelectionListener[] getSelectionChangeListeners() {
		return listenerList.getListeners( ListSelectionListener.class );
	}

	/**
	 * Notify all listeners that the selection has changed.
	 */
	protected void fireSelectionChanged( final int first, final int last, final boolean isAdjusting ) {
		// Guaranteed to return a non-null array
		final Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying those that are interested in this event
		ListSelectionEvent e = null; // lazily created event object
		// The listener list stores class and listener in alternating slots. Stepping by two from
		// the end visits each pair, so the most recently added listener is notified first.
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[ i ] == ListSelectionListener.class ) {
				// Lazily create the event:
				if( e == null ) {
					e = new ListSelectionEvent( this, first, last, isAdjusting );
				}
				( ( ListSelectionListener )listeners[ i + 1 ] ).valueChanged( e );
			}
		}
	}

	/**
	 * Return whether any row is selected.
	 */
	@Override
	boolean hasSelectedIndex() {
		// Looks only at the row selection, not at the inherited item selection.
		return selectionModel.getMinSelectionIndex() >= 0;
	}
}
