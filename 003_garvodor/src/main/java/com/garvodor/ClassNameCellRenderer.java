/*
 * Combo box renderer that shows the template store's display name in place of the raw template
 * name.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class ClassNameCellRenderer
	extends BaseCellRenderer2
{
	final BrowseSuperclassAction browseAction;

	ClassNameCellRenderer( BrowseSuperclassAction browseAction, ExtendedComboBox comboBox ) {
		super( comboBox );

		this.browseAction = browseAction;
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		// The superclass call sets colours and the default text first, so only the text is
		// replaced below.
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		// get name to be shown in combo box
		String name = browseAction.owner.templateStore.getDisplayName( (String) value );
		// When the store has no display name, the raw value set by the superclass stays.
		if( name != null )
			setText( name );

		return this;
	}
}
