/*
 * Edits the single node selected in the manager's tree according to its kind. The BeanSpec root is
 * renamed in place through the tree's cell editor, while a category or an item is loaded into its
 * own dialog and written back only when that dialog's v() returns 0.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class EditAction
	extends BaseAction
{
	final PaletteManagerDialog manager;

	public EditAction( PaletteManagerDialog owner ) {
		this.manager = owner;
		Messages.a( this, 3072 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// get selected path
		TreePath tpath = manager.tree.getSelectionPath();
		// With nothing selected there is nothing to edit.
		if( tpath == null )
			return;

		Object path = tpath.getLastPathComponent();
		if( path instanceof BeanSpec ) {
			manager.tree.startEditingAtPath( tpath );
		} else if( path instanceof BeanCategory ) {
			BeanCategory category = (BeanCategory) path;
			EditCategoryDialog dialog = new EditCategoryDialog( manager, false );
			dialog.a( category );

			// show dialog
			if( dialog.v() != 0 )
				return;

			// update
			dialog.b( category );
		} else if( path instanceof ChoiceResult ) {
			ChoiceResult item = (ChoiceResult) path;
			EditItemDialog dialog = new EditItemDialog( manager, manager.palette.E() );
			dialog.a( item );

			// show dialog
			if( dialog.v() != 0 )
				return;

			// update
			dialog.b( item );
		}
	}
}
