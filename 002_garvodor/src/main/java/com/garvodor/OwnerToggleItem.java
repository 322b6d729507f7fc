package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * A toggle item that stores its selected state in a {@link FileTreeOwner} and updates it.
 */
class OwnerToggleItem
	extends AbstractToggle
{
	final FileTreeOwner owner;

	OwnerToggleItem( FileTreeOwner owner ) {
		this.owner = owner;

		FileDialogStrings.applyStrings( this, 522 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );

		// The owner's flag is copied before update() so the update sees the new selected state.
		owner.selectedFlag = isSelected();
		owner.update( null, true );
	}
}
