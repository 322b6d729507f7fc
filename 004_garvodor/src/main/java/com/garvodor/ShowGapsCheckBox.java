/*
 * Toggle action that starts from the group layout show-gaps setting. Each time it fires, it writes
 * the new selection to the "grouplayout.showgaps" preference.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ShowGapsCheckBox
	extends SelectableAction
{
	ShowGapsCheckBox()
	{
		ActionSupport.configure( this, 7936 );
		setSelected( GroupLayoutSettings.isShowGaps() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
        // The superclass runs first, so isSelected already holds the new state when it is stored.
        super.actionPerformed( e );

        PreferenceUtil.putBoolean( DesignerPrefs.getPreferences(), "grouplayout.showgaps", isSelected(), true );
    }
}
