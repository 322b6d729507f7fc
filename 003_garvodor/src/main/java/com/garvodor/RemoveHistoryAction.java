package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

/**
 * Action to remove history item of bean class chooser.
 */
class RemoveHistoryAction
		extends BaseAction
{
	final BeanClassChooser owner;

	public RemoveHistoryAction( BeanClassChooser owner ) {
		this.owner = owner;
		MessageTable.applyActionText( this, 14080 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BeanChooserModel model = (BeanChooserModel) owner.classList.getModel();
		int index = owner.classList.getSelectedIndex();

		// only allowed in *recent* list
		if( index < 0 || !model.isFirstGroup( index ) )
			return;

		// Captured before the model changes so the selection can be restored at about the same
		// place afterwards.
		int leadSelIndex = owner.classList.getLeadSelectionIndex();

		// Fetched before removal; its class name is needed for the history updates below.
		ClassInfo classInfo = model.getItem( index );
		model.removeItemAt( index );

		// if recent items are copied, remove item also from copied array
		if( model.getFirstItems() != owner.matchingItems )
			owner.matchingItems = BeanClassChooser.removeAt( owner.matchingItems, index );

		// remove item from history preferences
		Preferences prefs = AppContext.getPreferences();
		// The same key is read and written back, so the stored history loses only this class name.
		String[] history = PreferencesUtils.getStringList( prefs, owner.historyKey( "chooser.beanclass.history" ) );
		history = StringUtils.remove( history, classInfo.className );
		PreferencesUtils.putStringList( prefs, owner.historyKey( "chooser.beanclass.history" ), history );

		// also update model for search
		owner.history = StringUtils.remove( owner.history, classInfo.className );

		// restore selection
		owner.classList.setSelectedIndex( Math.min( leadSelIndex, model.getSize() - 1 ) );
	}
}
