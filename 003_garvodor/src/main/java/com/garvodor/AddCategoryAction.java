package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class AddCategoryAction
	extends BaseAction
{
	final PaletteEditor editor;

	public AddCategoryAction( PaletteEditor editor ) {
		this.editor = editor;

		ActionShortcuts.setShortcut( this, 2560 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Palette palette = editor.getPalette();

		// determine selected category
		PaletteCategory selectedCategory = editor.getSelectedCategory();
		// The index is -1 when no category is selected. The dialog gets it as a starting position
		// for the new category.
		int selectedIndex = (selectedCategory != null) ? palette.indexOf( selectedCategory ) : -1;

		// show "new category" dialog
		CategoryDialog dialog = new CategoryDialog( editor, true );
		dialog.setCategories( palette.getCategories(), selectedIndex );
		// On cancel, the method returns before an id is generated or the palette is changed.
		if( dialog.getResult() != JOptionPane.OK_OPTION )
			return;

		// create and insert new category
		PaletteCategory category = new PaletteCategory( palette.generateCategoryId() );
		dialog.setCategory( category );
		// The category is added to the palette first, then the editor is notified through
		// insertCategories.
		palette.insertCategory( category, dialog.getInsertIndex() );

		PaletteEditor.insertCategories( editor, new PaletteCategory[] { category } );
	}
}
