/*
 * Edits the node selected in the palette manager's tree and picks the editor by node type.
 * PaletteCategory nodes are edited in place in the tree. PaletteBean and ChoiceResult nodes open a
 * modal dialog that is loaded from the node and writes back only when showDialog returns 0.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class EditTreeNodeAction
	extends SharedAction
{
	final PaletteManagerDialog dialog;

	public EditTreeNodeAction( PaletteManagerDialog paletteManagerDialog ) {
		super();
		this.dialog = paletteManagerDialog;

		PaletteStrings.setMenuTexts( this, 3072 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		TreePath path = dialog.paletteTree.getSelectionPath();
		// With nothing selected there is nothing to edit.
		if( path == null )
			return;

		Object node = path.getLastPathComponent();

		// Nodes that match none of the three types are left alone.
		if( node instanceof PaletteCategory ) {
			dialog.paletteTree.startEditingAtPath( path );

		} else if( node instanceof PaletteBean ) {
			PaletteBean compNode = (PaletteBean) node;

			// edit category
			NewCategoryDialog categoryDialog = new NewCategoryDialog( dialog, false );
			categoryDialog.loadCategory( compNode );
			if( categoryDialog.showDialog() != 0 )
				return;
			categoryDialog.storeCategory( compNode );

		} else if( node instanceof ChoiceResult ) {
			ChoiceResult paletteNode = (ChoiceResult) node;

			// edit palette item
			PaletteBeanEditor beanEditor = new PaletteBeanEditor( dialog, dialog.paletteSource.getFormToolkit() );
			beanEditor.populate( paletteNode );
			if( beanEditor.showDialog() != 0 )
				return;
			beanEditor.commit( paletteNode );
		}
	}
}
