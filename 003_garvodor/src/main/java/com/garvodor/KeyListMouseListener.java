package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse listener for key list in localization preference panel: a double-click (left button)
 * edits the key.
 */
class KeyListMouseListener
	extends MouseAdapter
{
	final LocalizationPreferences owner;

	KeyListMouseListener(LocalizationPreferences localizationPreferences) {
		owner = localizationPreferences;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 && owner.editAction.isEnabled() )
			owner.editAction.actionPerformed( new ActionEvent( owner, ActionEvent.ACTION_PERFORMED, null ) );
	}
}
