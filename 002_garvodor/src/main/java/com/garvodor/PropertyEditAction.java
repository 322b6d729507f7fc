/*
 * Opens an editor for whichever object was supplied, checking the PaletteBean before the
 * ChoiceResult. It loads the object into a dialog and writes it back only when showDialog returns
 * 0. The targets are fixed at construction, and the action stays disabled when both are null.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class PropertyEditAction
	extends SharedAction
{
	private final PaletteBean stringBinding;
	private final ChoiceResult subBinding;
	final ItemListOwner owner3;

	public PropertyEditAction( ItemListOwner ItemListOwner, PaletteBean stringNode,
		ChoiceResult subNode )
	{
		owner3 = ItemListOwner;
		MessageTable.applyActionText( this, 16128 );

		stringBinding = stringNode;
		subBinding = subNode;

		setEnabled( stringNode != null || subNode != null );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( stringBinding != null ) {
			// create property dialog and show it
			NewCategoryDialog dialog = new NewCategoryDialog( owner3, false );
			dialog.loadCategory( stringBinding );
			if( dialog.showDialog() != 0 )
				return; // user cancelled dialog
			dialog.storeCategory( stringBinding );
		} else if( subBinding != null ) {
			// create bean editor and show it
			PaletteBeanEditor editor = new PaletteBeanEditor( owner3, owner3.formEditor.getFormToolkit() );
			editor.populate( subBinding );
			if( editor.showDialog() != 0 )
				return; // user canceled editor
			editor.commit( subBinding );
		}
	}
}
