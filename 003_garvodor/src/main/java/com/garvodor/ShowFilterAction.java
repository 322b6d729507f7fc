package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Shows or hides the filter field of the properties view. The state is kept in the preferences;
 * a hidden filter field keeps its text but does not filter.
 */
public class ShowFilterAction
	extends BaseAction
{
	final FormPropertiesPanel owner;

	ShowFilterAction( FormPropertiesPanel owner ) {
		super( TYPE_CHECKBOX );
		this.owner = owner;

		Messages4.configure( this, 5888 );
		setSelected( AppContext.getPreferences().getBoolean( FormPropertiesPanel.SHOW_FILTER_KEY, false ) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		boolean show = !isSelected();
		setSelected( show );
		PreferencesUtils.putBooleanOrRemove( AppContext.getPreferences(), FormPropertiesPanel.SHOW_FILTER_KEY, show, false );

		owner.table.stopCellEditing();
		owner.filterField.setVisible( show );
		((PropertyTableModel)owner.table.getModel()).setFilterText( show ? owner.filterField.getText() : null );
		owner.updateEmptyMessage();
		owner.revalidate();

		if( show )
			owner.filterField.requestFocusInWindow();
	}
}
