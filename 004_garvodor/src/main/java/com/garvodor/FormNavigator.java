/*
 * Moves a SpecCursor through the column or row specs of its owner editor, with indexes starting at
 * 1. Each step first asks the owner to confirm a pending change. It then moves the spec and
 * changes the selected index in the matching column or row list.
 */
package com.garvodor;

class FormNavigator
	implements Navigation
{
	final SpecsEditor owner;
	final SpecCursor cursor;

	FormNavigator( SpecsEditor as, SpecCursor je ) {
		this.owner = as;
		this.cursor = je;
	}

	@Override
	public int getFirstIndex()
	{
		return 1;
	}

	@Override
	public int getCount()
	{
		return owner.getSpecCount();
	}

	@Override
	public void stepBack()
	{
		int i = cursor.getIndex();
		// Back is possible only above the first index, 1.
		if( i > getFirstIndex() ) {
			if( !owner.confirmChange( cursor, true ) )
				return;
			owner.moveSpec( cursor, i - 1 );
			setIndex( i - 1 );
		}
	}

	@Override
	public void stepForward()
	{
		int i = cursor.getIndex();
		// With 3 specs the valid indexes are 1 to 3, so forward is allowed while i < 3.
		if( i < getCount() + getFirstIndex() - 1 ) {
			if( !owner.confirmChange( cursor, true ) )
				return;
			setIndex( i + 1 );
			owner.moveSpec( cursor, i + 1 );
		}
	}

	private void setIndex( int index )
	{
		((owner.columnMode) ? owner.specs.getColumns() : owner.specs.getRows()).select( index );
	}

	@Override
	public boolean isBackAllowed()
	{
		return owner.confirmChange( cursor, false );
	}

	@Override
	public boolean isRepeatable()
	{
		return false;
	}
}
