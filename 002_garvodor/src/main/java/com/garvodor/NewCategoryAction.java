package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Adds a new category to the palette of the palette manager, at the position chosen in the
 * category dialog (preset to the selected category).
 */
class NewCategoryAction
	extends SharedAction
{
	final PaletteManagerDialog dialog;

	NewCategoryAction( PaletteManagerDialog dialog ) {
		this.dialog = dialog;

		PaletteStrings.setMenuTexts( this, 2560 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PaletteCategory palette = dialog.getPaletteRoot();
		PaletteBean selectedCategory = dialog.getSelectedCategory();
		int selectedIndex = (selectedCategory != null) ? palette.indexOfBean( selectedCategory ) : -1;

		NewCategoryDialog categoryDialog = new NewCategoryDialog( dialog, true );
		categoryDialog.populateCategories( palette.getBeans(), selectedIndex );
		if( categoryDialog.showDialog() != 0 )
			return;

		PaletteBean category = new PaletteBean( palette.nextBeanId() );
		categoryDialog.storeCategory( category );
		palette.addBean( category, categoryDialog.getInsertIndex() );

		dialog.selectCategories( new PaletteBean[] { category } );
	}
}
