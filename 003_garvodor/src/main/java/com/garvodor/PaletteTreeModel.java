/*
 * Exposes a palette as a three-level Swing tree: the PaletteCategory root, its PaletteBean
 * categories, and their ChoiceResult items. It registers itself as the palette's listener on
 * construction and turns each palette change into the matching insert, remove or change event.
 * Every event sets changed, and nothing here clears that flag. In-place edits come back through
 * valueForPathChanged, which renames the edited node.
 */
package com.garvodor;

import javax.swing.tree.TreePath;

class PaletteTreeModel
	extends EventTreeModel
	implements PaletteChangeListener
{
	final PaletteCategory palette;
	boolean changed;

	PaletteTreeModel( PaletteCategory palette ) {
		this.palette = palette;
		palette.addListener( this );
	}

	@Override
	public Object getRoot() {
		return palette;
	}

	@Override
	public boolean isLeaf( Object node ) {
		// A category with no items counts as a leaf while it is empty.
		return getChildCount( node ) == 0;
	}

	@Override
	public int getChildCount( Object parent ) {
		if( parent instanceof PaletteCategory )
			return ((PaletteCategory) parent).getBeanCount();

		if( parent instanceof PaletteBean )
			return ((PaletteBean) parent).getItemCount();

		return 0;
	}

	@Override
	public Object getChild( Object parent, int index ) {
		if( parent instanceof PaletteCategory )
			return ((PaletteCategory) parent).getBean( index );

		if( parent instanceof PaletteBean )
			return ((PaletteBean) parent).getItem( index );

		return null;
	}

	@Override
	public int getIndexOfChild( Object parent, Object child ) {
		// The child must be a PaletteBean under the root and a ChoiceResult under a category, as
		// the casts below require.
		if( parent == null || child == null )
			return -1;

		if( parent instanceof PaletteCategory )
			return ((PaletteCategory) parent).indexOfBean( (PaletteBean) child );

		if( parent instanceof PaletteBean )
			return ((PaletteBean) parent).indexOfItem( (ChoiceResult) child );

		return -1;
	}

	/**
	 * Supplies the text the cell editor starts from: the name for the root and items, the label
	 * for categories.
	 */
	Object nodeName( Object node ) {
		if( node instanceof PaletteCategory )
			return ((PaletteCategory) node).getName();

		if( node instanceof PaletteBean )
			return ((PaletteBean) node).getLabel();

		if( node instanceof ChoiceResult )
			return ((ChoiceResult) node).getName();

		return null;
	}

	/**
	 * Change node name when user edited node.
	 */
	@Override
	public void valueForPathChanged( TreePath path, Object newValue ) {
		// The editor's value must be a String for this cast.
		String name = (String) newValue;

		// ignore empty names
		if( name.length() == 0 )
			return;

		Object node = path.getLastPathComponent();
		// Categories take the new text as their label, while the root and items take it as their
		// name, matching what nodeName returned for editing.
		if( node instanceof PaletteCategory )
			((PaletteCategory) node).setName( name );

		if( node instanceof PaletteBean )
			((PaletteBean) node).setLabel( name );

		if( node instanceof ChoiceResult )
			((ChoiceResult) node).setName( name );
	}

	/**
	 * Fires tree events.
	 */
	@Override
	public void paletteChanged( PaletteEvent e ) {
		changed = true;

		// Types 0 to 3 address the palette node or its categories; types 4 to 6 address children
		// of e.bean. Other types fire nothing but still set changed.
		switch( e.type ) {
			case 0:
				nodesChanged( new Object[] { palette }, null );
				break;
			case 1:
				nodesInserted( new Object[] { palette }, new int[] { e.index } );
				break;
			case 2:
				nodesRemoved( new Object[] { palette }, new int[] { e.index }, new Object[] { e.bean } );
				break;
			case 3:
				nodesChanged( new Object[] { palette }, new int[] { e.index } );
				break;
			case 4:
				nodesInserted( new Object[] { palette, e.bean }, new int[] { e.index } );
				break;
			case 5:
				nodesRemoved( new Object[] { palette, e.bean }, new int[] { e.index }, new Object[] { e.item } );
				break;
			case 6:
				nodesChanged( new Object[] { palette, e.bean }, new int[] { e.index } );
				break;
		}
	}
}
