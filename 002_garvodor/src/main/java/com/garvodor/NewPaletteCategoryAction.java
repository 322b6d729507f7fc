package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "New Category..." of the palette's context menu: adds a category to the shown palette, at the
 * position chosen in the category dialog (preset to the clicked category).
 */
class NewPaletteCategoryAction
	extends SharedAction
{
	private final PaletteBean position;
	final ItemListOwner owner;

	NewPaletteCategoryAction( ItemListOwner owner, PaletteBean position ) {
		this.owner = owner;
		this.position = position;

		MessageTable.applyActionText( this, MessageTable.newCategoryBase );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PaletteCategory palette = owner.getDesignPane();
		NewCategoryDialog dialog = new NewCategoryDialog( owner, true );
		dialog.populateCategories( palette.getBeans(), (position != null) ? palette.indexOfBean( position ) : -1 );
		if( dialog.showDialog() != 0 )
			return;

		PaletteBean category = new PaletteBean( palette.nextBeanId() );
		dialog.storeCategory( category );
		palette.addBean( category, dialog.getInsertIndex() );
	}
}
