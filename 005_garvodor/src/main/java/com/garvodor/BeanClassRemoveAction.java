/*
 * Removes the selected exact-match class from a BeanClassChooser: from the list model, from its
 * history matches, from the stored preference history and from the in-memory history. Afterwards
 * it selects the nearest remaining row.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

/**
 * Removes a class name from the history.
 */
class BeanClassRemoveAction
	extends BaseAction
{
	final BeanClassChooser chooser;

	public BeanClassRemoveAction( BeanClassChooser chooser ) {
		this.chooser = chooser;

		Messages4.configure( this, 14080 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		ClassListModel model = (ClassListModel) chooser.classList.getModel();
		int selectedIndex = chooser.classList.getSelectedIndex();
		// Does nothing when no row is selected or the selected row is not an exact entry.
		if( selectedIndex < 0 || !model.isExactRow( selectedIndex ) )
			return;

		// The lead index is taken before removal and later clamped to the new size. For example,
		// lead 4 in a list that shrinks to 4 rows becomes index 3.
		int leadIndex = chooser.classList.getLeadSelectionIndex();

		// remove entry from list
		ClassInfo2 removedClass = (ClassInfo2) model.getElementAt( selectedIndex );
		model.removeRow( selectedIndex );

		// remove entry from internal lists
		if( model.getExactEntries() != chooser.historyMatches )
			chooser.historyMatches = BeanClassChooser.removeEntry( chooser.historyMatches, selectedIndex );

		// remove entry from preferences
		Preferences prefs = AppContext.getPreferences();
		// The stored history list is rewritten with every occurrence of the class name removed.
		String[] historyArray = StringUtils.remove(
			PreferencesUtils.getStringList( prefs, chooser.qualifyKey( "chooser.beanclass.history" ) ), removedClass.className );
		PreferencesUtils.putStringList( prefs, chooser.qualifyKey( "chooser.beanclass.history" ), historyArray );

		// remove entry locally
		chooser.history = StringUtils.remove( chooser.history, removedClass.className );

		// select next item
		chooser.classList.setSelectedIndex( Math.min( leadIndex, model.getSize() - 1 ) );
	}
}
