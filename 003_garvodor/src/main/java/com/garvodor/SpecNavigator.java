/*
 * Steps the column/row spec dialog to a neighbouring index. It first applies the current edits
 * through EditSpecAction.applySpec with a confirmation, and stays put when that returns false.
 * Indices run from 1 to the action's count.
 */
package com.garvodor;

/**
 * Navigator for FormSpec Edit dialog.
 */
class SpecNavigator
	implements IndexNavigator
{
	final ColumnRowSpecEditor dialog;
	final EditSpecAction action;

	/**
	 * Creates a SpecNavigator instance.
	 *
	 * @param action the edit action
	 * @param dialog the edit dialog
	 */
	SpecNavigator( EditSpecAction action, ColumnRowSpecEditor dialog ) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public int getFirstIndex() {
		return 1;
	}

	@Override
	public int getLastIndex() {
		return action.getCount();
	}

	@Override
	public void moveToFirst() {
		int index = dialog.getIndex();
		// Moves one index back, never below 1.
		if( index > getFirstIndex() ) {
			if( !action.applySpec( dialog, true ) )
				return;

			action.editSpec( dialog, index - 1 );
			selectIndex( index - 1 );
		}
	}

	@Override
	public void moveToLast() {
		int index = dialog.getIndex();
		// With first index 1 this is index < count: for 5 lines the move is allowed from indices 1
		// to 4.
		if( index < getLastIndex() + getFirstIndex() - 1 ) {
			if( !action.applySpec( dialog, true ) )
				return;

			selectIndex( index + 1 );
			action.editSpec( dialog, index + 1 );
		}
	}

	private void selectIndex( int index ) {
		// select row/column in layout
		((AbstractLayoutDesigner) action.container).selectLine( action.primary, index );
	}

	@Override
	public boolean hasFirst() {
		// Applies pending edits without asking and reports whether that succeeded.
		return action.applySpec( dialog, false );
	}

	@Override
	public boolean hasLast() {
		return false;
	}
}
