package com.garvodor;

import java.lang.reflect.Array;
import java.util.Arrays;

import javax.swing.DefaultListModel;

/**
 * A form field that edits a list of values in a {@link ListBase}, with the buttons of a
 * {@link ListEditorPanel}. The subclasses choose the values to add ({@link #addFiles()}) and
 * the value that replaces the selected one ({@link #changeFile()}).
 */
public abstract class AbstractListField<V>
	extends ListEditorPanel<ListBase<V>, V>
{
	/**
	 * Created by {@link #createList()}, which the {@link ListEditorPanel} constructor calls.
	 */
	protected DefaultListModel<V> listModel;
	private boolean sortable = true;
	private Class<?> valueClass = Object.class;

	protected AbstractListField() {
		setMoveVisible( !sortable );
	}

	protected abstract void addFiles();
	protected abstract void changeFile();

	@Override
	protected ListBase<V> createList() {
		listModel = new DefaultListModel<>();
		ListBase<V> list = new ListBase<>( listModel );
		list.addListSelectionListener( e -> updateActionStates() );
		return list;
	}

	/**
	 * A sortable list shows its values sorted; the values of a list that is not sortable keep
	 * their order, which the move buttons change.
	 */
	public void setSortable( boolean sortable ) {
		this.sortable = sortable;
		setMoveVisible( !sortable );
	}

	public void setVisibleRowCount( int visibleRowCount ) {
		list.setVisibleRowCount( visibleRowCount );
	}

	@Override
	public int getItemCount() {
		return listModel.size();
	}

	/**
	 * Returns an array of the component type of the array last given to {@link #setValues}.
	 */
	@Override
	@SuppressWarnings( "unchecked" )
	public V[] getValues() {
		V[] values = (V[]) Array.newInstance( valueClass, listModel.size() );
		listModel.copyInto( values );
		return values;
	}

	@Override
	public void setValues( V[] values ) {
		valueClass = values.getClass().getComponentType();
		values = values.clone();
		if( sortable )
			Arrays.sort( values );

		listModel.clear();
		for( V value : values )
			listModel.addElement( value );
		updateActionStates();
	}

	@Override
	public boolean isEmpty() {
		return listModel.isEmpty();
	}

	@Override
	public boolean isSelected( int index ) {
		return list.isSelectedIndex( index );
	}

	@Override
	public int[] getSelectedIndices() {
		return list.getSelectedIndices();
	}

	@Override
	public void setSelectedIndices( int[] selectedIndices ) {
		list.setSelectedIndices( selectedIndices );
		if( selectedIndices.length > 0 )
			list.ensureIndexIsVisible( selectedIndices[0] );
		updateActionStates();
	}

	@Override
	protected void onAdd() {
		addFiles();
	}

	@Override
	protected void onEdit() {
		changeFile();
	}

	/**
	 * Removes the selected values and selects the value at the old lead index (or the last one).
	 */
	@Override
	protected void onRemove() {
		int leadIndex = list.getLeadSelectionIndex();
		int[] selectedIndices = getSelectedIndices();
		for( int i = selectedIndices.length - 1; i >= 0; i-- )
			listModel.remove( selectedIndices[i] );

		int index = Math.min( leadIndex, listModel.size() - 1 );
		setSelectedIndices( (index >= 0) ? new int[] { index } : new int[0] );
	}

	@Override
	protected void moveItem( int from, int to ) {
		listModel.add( to, listModel.remove( from ) );
	}
}
