/*
 * Lets the user pick beans in a dialog, adds each picked ChoiceResult to the category the dialog
 * returns, and then selects the added beans in the manager's tree.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class AddBeansAction
	extends BaseAction
{
	final PaletteManagerDialog manager;

	public AddBeansAction( PaletteManagerDialog owner ) {
		this.manager = owner;
		Messages.a( this, 2816 );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		BeanSpec lib = manager.hasHelp();
		BeanCategory category = manager.getSelectedCategory();
		// With no category or item selected, the category that hasHelp() gives at index c() minus
		// one is passed to the dialog instead.
		if( category == null )
			category = lib.b( lib.c() - 1 );

		AddBeansDialog dialog = AddBeansDialog.a( manager, manager.palette.E(), manager.hasHelp(), category );
		if( dialog.v() != 0 )
			return;

		// get beans
		ChoiceResult[] beans = dialog.D();
		BeanCategory selCategory = dialog.H();

		// add imported beans
		for( ChoiceResult bean : beans )
			selCategory.a( bean, -1 );

		// select added beans
		manager.selectItems( beans );
	}
}
