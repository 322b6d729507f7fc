/*
 * Removes every selected category and item from a PaletteManagerDialog's palette tree, finding
 * each node's owner through its parent tree path; the root PaletteCategory is never removed.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class RemoveAction2
	extends BaseAction
{
	final PaletteManagerDialog editor;

	public RemoveAction2( PaletteManagerDialog editor ) {
		this.editor = editor;

		PaletteStrings.setMenuTexts( this, 3328 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		TreePath[] selections = editor.paletteTree.getSelectionPaths();
		if( selections == null )
			return;

		// remove all selected nodes
		for( TreePath selection : selections ) {
			// getParentPath is null only for the root, and the first branch never uses it.
			TreePath pathParent = selection.getParentPath();
			Object selectedComponent = selection.getLastPathComponent();

			// Nodes of any other type are skipped.
			if( selectedComponent instanceof PaletteCategory ) {
				// palette itself is not removed
			} else if( selectedComponent instanceof PaletteBean ) {
				// remove category
				PaletteBean c = (PaletteBean) selectedComponent;
				((PaletteCategory)pathParent.getLastPathComponent()).removeBean( c );
			} else if( selectedComponent instanceof ChoiceResult ) {
				// remove item
				ChoiceResult item = (ChoiceResult) selectedComponent;
				((PaletteBean)pathParent.getLastPathComponent()).removeItem( item );
			}
		}
	}
}
