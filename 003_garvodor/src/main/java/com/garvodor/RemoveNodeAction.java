package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * The palette root is never removed. Each other node is removed from its parent in the selected
 * path.
 */
class RemoveNodeAction
	extends BaseAction
{
	final PaletteEditor editor;

	public RemoveNodeAction( PaletteEditor editor ) {
		this.editor = editor;

		ActionShortcuts.setShortcut( this, 3328 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		TreePath[] selections = editor.tree.getSelectionPaths();
		if( selections == null )
			return;

		// remove all selected nodes
		for( TreePath selection : selections ) {
			TreePath pathParent = selection.getParentPath();
			Object selectedComponent = selection.getLastPathComponent();

			if( selectedComponent instanceof Palette ) {
				// palette itself is not removed
			} else if( selectedComponent instanceof PaletteCategory ) {
				// remove category
				PaletteCategory c = (PaletteCategory) selectedComponent;
				((Palette)pathParent.getLastPathComponent()).removeCategory( c );
			} else if( selectedComponent instanceof ChoiceResult ) {
				// remove item
				ChoiceResult item = (ChoiceResult) selectedComponent;
				((PaletteCategory)pathParent.getLastPathComponent()).removeItem( item );
			}
		}
	}
}
