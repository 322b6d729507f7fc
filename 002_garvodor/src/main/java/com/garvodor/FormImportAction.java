/*
 * Opens the palette manager dialog on the owner's current design pane. If the user confirms and
 * actually changed something, the edited palette root is installed in the shared PaletteManager
 * for the form's project and toolkit, and also set back on the owner.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class FormImportAction
	extends SharedAction
{
	final ItemListOwner owner;

	public FormImportAction( ItemListOwner owner ) {
		this.owner = owner;
		MessageTable.applyActionText( this, 15360 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PaletteManagerDialog dialog = new PaletteManagerDialog( owner, owner.formEditor );
		dialog.setPaletteRoot( owner.getDesignPane() );

		if( dialog.showDialog() != 0 )
			return;

		if( !dialog.isModified() )
			return;

		PaletteCategory root = dialog.getPaletteRoot();

		PaletteManager manager = PaletteManager.getInstance();
		manager.setOwner( owner );
		manager.setPalette( owner.formEditor.getProject(), owner.formEditor.getFormToolkit(), root );

		owner.setDesignPane( root );
	}
}
