package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class NewCategoryAction
	extends BaseAction
{
	final PaletteManagerDialog editor;

	public NewCategoryAction( PaletteManagerDialog editor ) {
		this.editor = editor;

		PaletteStrings.setMenuTexts( this, 2560 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PaletteCategory palette = editor.getPaletteRoot();

		// determine selected category
		PaletteBean selectedCategory = editor.getSelectedCategory();
		// The index is -1 when no category is selected. The dialog gets it as a starting position
		// for the new category.
		int selectedIndex = (selectedCategory != null) ? palette.indexOfBean( selectedCategory ) : -1;

		// show "new category" dialog
		NewCategoryDialog dialog = new NewCategoryDialog( editor, true );
		dialog.populateCategories( palette.getBeans(), selectedIndex );
		// On cancel, the method returns before an id is generated or the palette is changed.
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		// create and insert new category
		PaletteBean category = new PaletteBean( palette.nextBeanId() );
		dialog.storeCategory( category );
		// The category is added to the palette first, then the editor selects it through
		// selectCategories.
		palette.addBean( category, dialog.getInsertIndex() );

		editor.selectCategories( new PaletteBean[] { category } );
	}
}
