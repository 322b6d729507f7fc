/*
 * Flips the hidden flag of each selected PaletteCategory on its own, so a mixed selection swaps
 * states rather than becoming uniform; other selected nodes are ignored.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Palette hidden action.
 */
class ToggleHiddenAction
	extends PaletteAction
{
	final PaletteEditor editor;

	public ToggleHiddenAction( PaletteEditor editor ) {
		this.editor = editor;

		ActionShortcuts.setShortcut( this, 3584 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		TreePath[] selections = editor.tree.getSelectionPaths();
		if( selections == null )
			return;

		// toggle hidden setting of selected categories
		for( TreePath selection : selections ) {
			Object selectedComponent = selection.getLastPathComponent();

			if( selectedComponent instanceof PaletteCategory ) {
				PaletteCategory c = (PaletteCategory) selectedComponent;
				c.setHidden( !c.isHidden() );
			}
		}
	}
}
