/*
 * Renders each exclude entry through the shared list cell renderer as rich text, with the part
 * from the first '(' onward styled inactive, which covers the " (className)" suffix that
 * parseExcludeItem adds to labels.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * Cell renderer for externalize exclude entries.
 */
class ExcludeCellRenderer extends FormListCellRenderer {
	@SuppressWarnings("hiding")
	final ExternalizeSettingsPanel owner;

	ExcludeCellRenderer( ExternalizeSettingsPanel owner ) {
		this.owner = owner;
	}

    @Override
	public Component getListCellRendererComponent( JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		String stringValue = (value != null) ? value.toString() : null;

		// make class name inactive
		RichText richValue = new RichText( stringValue, stringValue.indexOf( '(' ), -1, TextStyle.INACTIVE );

		return super.getListCellRendererComponent( list, richValue, index,
			isSelected, cellHasFocus );
	}
}
