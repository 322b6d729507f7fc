/*
 * List with a second, separate selection model that acts as a check state, drawn with a check-box
 * renderer, while the list's own selection still marks highlighted rows. Mouse clicks go through
 * ListSelectionMouseAdapter, and the space key toggles the check state of every highlighted row in
 * one adjusting batch. Changes in the check model trigger updateSelectionState and are re-fired to
 * this list's own listeners with the list as source. Replacing the data model moves the data
 * listener to the new model and clears all checks.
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
	extends MandatoryList<E>
{
	private static final int DEFAULT_SIZE	= 20;

	/**
	 * Holds the check state, independent of the list's own selection returned by
	 * getSelectedIndices().
	 */
	ListSelectionModel selectionModel;
	private final EventListenerList listenerList = new EventListenerList();
	/**
	 * Kept so setModel can detach it from the old model and attach it to the new one.
	 */
	private ListDataListener dataListener;

	public SelectableList() {
		init();
	}

	public SelectableList( E[] listData ) {
		super( listData );
		init();
	}

	public SelectableList( Vector<E> listData ) {
		super( listData );
		init();
	}

	public SelectableList( ListModel<E> dataModel ) {
		super( dataModel );
		init();
	}

	private void init() {
		// The check model is created before the listeners below that read it.
		selectionModel = new DefaultListSelectionModel();

		setCellRenderer( new CheckBoxListRenderer<>() );

		dataListener = new ListDataHandler( this );
		getModel().addListDataListener( dataListener );

		// add mouse listener
		addMouseListener( new ListSelectionMouseAdapter( this ) );

		// add listener that allows to check/uncheck items via space key
		registerKeyboardAction(
			event -> {
				int[] indices = getSelectedIndices();
				if( indices.length > 0 ) {
					// Bracketing the changes with setValueIsAdjusting lets listeners treat the
					// interim events as one batch, ending with a final non-adjusting event.
					selectionModel.setValueIsAdjusting( true );

					// The check state of the first highlighted row decides the action for all of
					// them: if it is checked every highlighted row is unchecked, otherwise every
					// one is checked. Example: rows 2 (checked) and 5 (unchecked) highlighted;
					// both end up unchecked.
					int firstSelState = -1;
					for( int index : indices ) {
						if( isSelectedIndex( index ) ) {
							if( firstSelState < 0 )
								firstSelState = isSelectedIndex2( index ) ? 0 : 1;

							if( firstSelState == 0 )
								selectionModel.removeSelectionInterval( index, index );
							else
								selectionModel.addSelectionInterval( index, index );
						}
					}

					selectionModel.setValueIsAdjusting( false );

					repaint();
				}
			},
			KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0 ),
			JComponent.WHEN_FOCUSED );

		// add listener that notifies selection listeners
		selectionModel.addListSelectionListener( event -> {
			// Re-fires each check-model event to this list's listeners with the same index range
			// and adjusting flag.
			updateSelectionState();
			fireSelectionChanged( event.getFirstIndex(), event.getLastIndex(), event.getValueIsAdjusting() );
		} );
	}

	@Override
	public void setModel( ListModel<E> newModel ) {
		getModel().removeListDataListener( dataListener );
		newModel.addListDataListener( dataListener );

		super.setModel( newModel );

		// Existing checks refer to indices in the old model, so they are cleared after the swap.
		clearCheckSelection();
	}

	public ListSelectionModel getCheckSelectionModel() {
		return selectionModel;
	}

	public boolean isSelectedIndex2( int index ) {
		return selectionModel.isSelectedIndex( index );
	}

	public void selectIndex( int index ) {
		selectionModel.setSelectionInterval( index, index );
	}

	public void clearCheckSelection() {
		selectionModel.clearSelection();
		repaint();
	}

	public void selectRange( int from, int to ) {
		selectionModel.setSelectionInterval( from, to );
		repaint();
	}

	public void addSelectionRange( int from, int to ) {
		selectionModel.addSelectionInterval( from, to );
		repaint();
	}

	public void removeSelectionRange( int from, int to ) {
		selectionModel.removeSelectionInterval( from, to );
		repaint();
	}

	public int[] collectSelectedIndices() {
		// Scans only from the lowest to the highest checked index; for checks {2, 5, 6} it fills a
		// buffer of length 5 and returns [2, 5, 6]. No checks returns an empty array.
		int minSelIndex = selectionModel.getMinSelectionIndex();
		int maxSelIndex = selectionModel.getMaxSelectionIndex();
		if( minSelIndex < 0 || maxSelIndex < 0 )
			return new int[] {};

		int[] indices = new int[1 + (maxSelIndex - minSelIndex)];
		int i = 0;
		for( int index = minSelIndex; index <= maxSelIndex; index++ ) {
			if( selectionModel.isSelectedIndex( index ) )
				indices[i++] = index;
		}

		int[] tmp = new int[i];
		System.arraycopy( indices, 0, tmp, 0, i );
		return tmp;
	}

	/**
	 * Each clear and add fires its own event, and no repaint is requested here.
	 */
	public void selectIndices( int[] indices ) {
		selectionModel.clearSelection();
		for( int index : indices )
			selectionModel.addSelectionInterval( index, index );
	}

	public Object[] collectSelectedValues() {
		// Values are read from the current model at each checked index, in ascending index order.
		ListModel model = getModel();
		int minSelIndex = selectionModel.getMinSelectionIndex();
		int maxSelIndex = selectionModel.getMaxSelectionIndex();
		if( minSelIndex < 0 || maxSelIndex < 0 )
			return new Object[] {};

		Object[] values = new Object[1 + (maxSelIndex - minSelIndex)];
		int i = 0;
		for( int index = minSelIndex; index <= maxSelIndex; index++ ) {
			if( selectionModel.isSelectedIndex( index ) )
				values[i++] = model.getElementAt( index );
		}

		Object[] tmp = new Object[i];
		System.arraycopy( values, 0, tmp, 0, i );
		return tmp;
	}

	public void addSelectionListener( ListSelectionListener l ) {
		listenerList.add( ListSelectionListener.class, l );
	}

	public void removeSelectionListener( ListSelectionListener l ) {
		listenerList.remove( ListSelectionListener.class, l );
	}

	public ListSelectionListener[] getSelectionListeners() {
		return listenerList.getListeners( ListSelectionListener.class );
	}

	protected void fireSelectionChanged( int firstIndex, int lastIndex, boolean isAdjusting ) {
		// The listener list stores class and listener pairs, so stepping back by 2 notifies the
		// most recently added listener first; the event is only created if a listener exists.
		Object[] listeners =listenerList.getListenerList();
		ListSelectionEvent evt = null;
		for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if( listeners[i] == ListSelectionListener.class ) {
				if( evt == null )
					evt = new ListSelectionEvent( this, firstIndex, lastIndex, isAdjusting );
				((ListSelectionListener)listeners[i+1]).valueChanged( evt );
			}
		}
	}

	@Override
	boolean hasSelection() {
		// Answers for the check model, not for the list's own selection.
		return selectionModel.getMinSelectionIndex() >= 0;
	}
}
