package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Shows a palette dialog and adds the chosen items to the chosen category.
 */
class RemoveSelectedAction
	extends SharedAction
{
	public RemoveSelectedAction( PaletteManagerDialog host ) {
		this.host = host;
		PaletteStrings.setMenuTexts( this, 2816 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		PaletteCategory paletteModel = host.getPaletteRoot();

		// use selected category, or the last category if none is selected
		PaletteBean paletteCategory = host.getSelectedCategory();
		// When no category is selected this assumes the palette has at least one category.
		if( paletteCategory == null ) {
			int categoryIndex = paletteModel.getBeanCount() - 1;
			paletteCategory = paletteModel.getBean( categoryIndex );
		}

		// create dialog
		AddBeansDialog dialog = new AddBeansDialog( host, host.paletteSource.getFormToolkit(), host.getPaletteRoot(), paletteCategory );

		// show dialog
		if( dialog.showDialog() != JOptionPane.OK_OPTION )
			return;

		// add the chosen items to the chosen category
		ChoiceResult[] selectedNodes = dialog.getBeans();
		// Items are added to the category chosen in the dialog, which may differ from the
		// preselected one.
		PaletteBean selectedCategory = dialog.getClasspath();
		for( ChoiceResult node : selectedNodes )
			selectedCategory.addItem( node, -1 );

		// select the added items
		host.selectItems( selectedNodes );
	}

	final PaletteManagerDialog host;
}
