package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Toggle action that shows or hides the gaps of GroupLayout containers.
 * The state is stored in the preferences.
 */
class ShowGapsAction
	extends AbstractToggle
{
	ShowGapsAction() {
		LayoutResources.addActionLabels( this, 7936 );
		// The initial state comes from GroupLayoutManager, not from the action's own history.
		setSelected( GroupLayoutManager.showGaps() );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );

		// Runs after the superclass handler, so isSelected() is the state it leaves.
		PreferencesUtils.putBooleanOrRemove( AppContext.getPreferences(), "grouplayout.showgaps", isSelected(), true );
	}
}
