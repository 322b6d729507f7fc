package com.garvodor;

/**
 * A {@link ListEditorPanel} that shows its values in a table, one row a value, with the
 * {@link ValueTableModel} that the subclass creates ({@link #createModel()}). The subclasses
 * add ({@link #onAdd()}) and edit ({@link #onEdit()}) the values.
 */
public abstract class ValueListPanel<V>
	extends ListEditorPanel<KeyAwareTable, V>
{
	/**
	 * Created by {@link #createList()}, which the {@link ListEditorPanel} constructor calls.
	 */
	protected ValueTableModel<V> tableModel;

	protected abstract ValueTableModel<V> createModel();

	@Override
	protected KeyAwareTable createList() {
		tableModel = createModel();
		KeyAwareTable table = new KeyAwareTable( tableModel );
		table.getSelectionModel().addListSelectionListener( e -> updateActionStates() );
		return table;
	}

	@Override
	public int getItemCount() {
		return tableModel.getRowCount();
	}

	@Override
	public V[] getValues() {
		return tableModel.getValues();
	}

	@Override
	public void setValues( V[] values ) {
		tableModel.setValues( values );
		updateActionStates();
	}

	@Override
	public boolean isEmpty() {
		return tableModel.getRowCount() == 0;
	}

	@Override
	public boolean isSelected( int index ) {
		return list.isRowSelected( index );
	}

	@Override
	public int[] getSelectedIndices() {
		return list.getSelectedRows();
	}

	@Override
	public void setSelectedIndices( int[] selectedIndices ) {
		list.clearSelection();
		for( int index : selectedIndices )
			list.addRowSelectionInterval( index, index );
		if( selectedIndices.length > 0 )
			list.scrollRectToVisible( list.getCellRect( selectedIndices[0], 0, true ) );
		updateActionStates();
	}

	/**
	 * Removes the selected values and selects the value at the old lead index (or the last one).
	 */
	@Override
	protected void onRemove() {
		int leadIndex = list.getSelectionModel().getLeadSelectionIndex();
		int[] selectedIndices = getSelectedIndices();
		for( int i = selectedIndices.length - 1; i >= 0; i-- )
			tableModel.removeValues( selectedIndices[i], selectedIndices[i] );

		int index = Math.min( leadIndex, getItemCount() - 1 );
		setSelectedIndices( (index >= 0) ? new int[] { index } : new int[0] );
	}

	@Override
	protected void moveItem( int from, int to ) {
		tableModel.moveValue( from, to );
	}
}
