package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

/**
 * Removes the selected entry from the bean class history list.
 */
@SuppressWarnings("serial")
class ChooserHistoryAction
	extends SharedAction
{
	final FormPreviewSession panel;

	public ChooserHistoryAction( FormPreviewSession panel ) {
		this.panel = panel;

		MessageTable.applyActionText( this, 14080 );
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		HistoryListModel model = (HistoryListModel) panel.chooser.getModel();
		int index = panel.chooser.getSelectedIndex();
		// Nothing selected, or an index outside the model, does nothing.
		if( index < 0 || !model.isValidIndex( index ) )
			return;
		// The lead index is read before removal so the selection can stay at the same position.
		int leadIndex = panel.chooser.getLeadSelectionIndex();

		// remove item from history list
		TargetInfo target = model.getTarget( index );
		model.removeAt( index );
		// This is an identity comparison: panel.history is rebuilt only when the model no longer
		// holds that same array.
		if( model.getHistory() != panel.history )
			panel.history = FormPreviewSession.historyWithout( panel.history, index );

		// update history in preferences
		Preferences prefs = AppContext.preferences();
		String[] prefsHistory = PreferencesUtils.getStringList( prefs, panel.prefKey( "chooser.beanclass.history" ) );
		prefsHistory = StringUtils2.appendUnique( prefsHistory, target.className );
		PreferencesUtils.putStringList( prefs, panel.prefKey( "chooser.beanclass.history" ), prefsHistory );

		// update recent classes
		panel.recentClasses = StringUtils2.appendUnique( panel.recentClasses, target.className );

		// select item at same index, or last item
		panel.chooser.setSelectedIndex( Math.min( leadIndex, model.getSize() - 1 ) );
	}
}
