/*
 * Toggle action tied to the owner's show-item-names flag: the constructor copies the flag into the
 * selected state, and each action writes the selected state back.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class CheckBoxToggleAction
	extends AbstractToggle
{
	final ItemListOwner owner;

	public CheckBoxToggleAction(ItemListOwner itemListOwner) {
		owner = itemListOwner;
		MessageTable.applyActionText( this, 17152 );
		setSelected( itemListOwner.isShowItemNames() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );
		owner.setShowItemNames( isSelected() );
	}
}
