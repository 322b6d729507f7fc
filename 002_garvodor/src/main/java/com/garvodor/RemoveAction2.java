package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Removes the selected categories and items from the palette of the palette manager.
 */
class RemoveAction2
	extends SharedAction
{
	final PaletteManagerDialog dialog;

	RemoveAction2( PaletteManagerDialog dialog ) {
		this.dialog = dialog;

		PaletteStrings.setMenuTexts( this, 3328 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		TreePath[] paths = dialog.paletteTree.getSelectionPaths();
		if( paths == null )
			return;

		PaletteCategory palette = dialog.getPaletteRoot();
		for( TreePath path : paths ) {
			Object node = path.getLastPathComponent();
			if( node instanceof PaletteBean )
				palette.removeBean( (PaletteBean) node );
			else if( node instanceof ChoiceResult && ((ChoiceResult) node).getParent() != null )
				((ChoiceResult) node).getParent().removeItem( (ChoiceResult) node );
		}
	}
}
