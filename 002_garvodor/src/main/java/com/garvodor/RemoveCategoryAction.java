package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Remove" of the palette's context menu: removes the category (after a confirmation) or the bean
 * from the palette.
 */
class RemoveCategoryAction
	extends SharedAction
{
	private final PaletteBean category;
	private final ChoiceResult item;
	final ItemListOwner owner;

	RemoveCategoryAction( ItemListOwner owner, PaletteBean category, ChoiceResult item ) {
		this.owner = owner;
		MessageTable.applyActionText( this, MessageTable.removeCategoryBase );

		this.category = category;
		this.item = item;
		// Enabled when a category or a bean is given; if both are, the category is removed.
		setEnabled( category != null || item != null );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( category != null ) {
			if( !Dialogs.confirm( owner, MessageTable.getString( MessageTable.removeCategoryKey6 ),
					MessageTable.getFormattedString( MessageTable.removeCategoryKey7, category.getLabel() ) ) )
				return;
			category.getCategory().removeBean( category );
		} else if( item.getParent() != null )
			item.getParent().removeItem( item );
	}
}
