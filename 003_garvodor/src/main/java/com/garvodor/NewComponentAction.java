package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Edits the column (row) selected in the header in the layout's column/row properties panel (the
 * given {@link UndoableSelection} class, such as {@link GridBagLinePropsPanel}), shown in the
 * column/row dialog {@link Cursor2}; the panel's previous/next buttons (and Alt+arrows) apply the
 * edits and move on to the neighbour line, OK and Apply apply them ({@link #hasFirst()}).
 */
@SuppressWarnings("serial")
class NewComponentAction
	extends AbstractSpecAction
	implements IndexNavigator
{
	private final Class<? extends UndoableSelection> panelClass;
	private Cursor2 dialog;

	NewComponentAction( AbstractLayoutDesigner handler, boolean column, Class<? extends UndoableSelection> panelClass ) {
		super( handler, column );
		this.panelClass = panelClass;
		ResourceStrings.addButtons( this, column ? 1280 : 1536 );
		setEnabled( getIndices().length == 1 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int[] indices = getIndices();
		if( indices.length != 1 )
			return;

		dialog = new Cursor2( NodeFactory.unwrapContainer( container.getView() ), panelClass );
		dialog.setController( this );
		editLine( indices[0] );
		dialog.showDialog();
	}

	private void editLine( int index ) {
		dialog.setPageIndex( index );
		TaggedValue spec = new TaggedValue( getItemAt( index ).getValue() );
		if( primary )
			dialog.setModelA( spec );
		else
			dialog.setModelB( spec );
	}

	/**
	 * Writes the edited spec into the form model if it differs.
	 */
	boolean applyLine() {
		int index = dialog.getPageIndex();
		TaggedValue oldSpec = new TaggedValue( getItemAt( index ).getValue() );
		TaggedValue newSpec = primary ? dialog.getModelA() : dialog.getModelB();
		if( dialog.replaceModel( oldSpec, newSpec ) )
			return true;
		if( !designer.canModify() )
			return false;

		container.beginUpdate();
		setItemAt( index, new ComponentItem( getItemAt( index ), newSpec.getValue() ) );
		container.endUpdate();
		return true;
	}

	private void moveTo( int index ) {
		if( !applyLine() )
			return;
		editLine( index );
		((AbstractLayoutDesigner) container).selectLine( primary, index );
	}

	@Override
	public int getFirstIndex() {
		return 0;
	}

	@Override
	public int getLastIndex() {
		return getCount();
	}

	@Override
	public void moveToFirst() {
		int index = dialog.getPageIndex();
		if( index > getFirstIndex() )
			moveTo( index - 1 );
	}

	@Override
	public void moveToLast() {
		int index = dialog.getPageIndex();
		if( index < getLastIndex() - 1 )
			moveTo( index + 1 );
	}

	@Override
	public boolean hasFirst() {
		return applyLine();
	}

	@Override
	public boolean hasLast() {
		return false;
	}
}
