package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Cell renderer for localize dialog table.
 */
class LocalizeTableCellRenderer
	extends FormTableCellRenderer
{
	final LocalizeDialog owner;

	LocalizeTableCellRenderer(LocalizeDialog localizeDialog, boolean b) {
		super( b );
		owner = localizeDialog;
	}

	/**
	 * The same renderer paints every cell, so the foreground is reset before each cell. hasFocus
	 * is always passed on as false.
	 */
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column )
	{
		// reset text color
		setForeground( null );

		// render value
		super.getTableCellRendererComponent( table, value, isSelected, false, row, column );

		// convert column index into model coordinates
		column = table.convertColumnIndexToModel( column );

		Locale inheritedLocale = owner.tableModel.getInheritedLocale( row, column );
		// A non-null locale means the shown text comes from that inherited locale, not from the
		// column's own locale.
		if( inheritedLocale != null ) {
			// use gray text and tooltip text with localized messages of inherited locale
			setForeground( UIManager.getColor( "Label.disabledForeground" ) );
			setToolTipText( BundleMessages.getFormattedText( 3, StringUtils.escapeHtml( getText() ), StringUtils.escapeHtml( BundleUtils.getLocaleDisplayName( inheritedLocale ) ) ) );
		}

		// use gray text for missing/undefined keys and properties
		if( column == 0 ) {
			if( !owner.tableModel.isKeyDefined( row ) )
				setForeground( UIManager.getColor( "Label.disabledForeground" ) );
		} else {
			// In a locale column, a null value means the message is missing for that key.
			if( value == null ) {
				setText( "(missing)" );
				setForeground( Color.RED );
			}
		}

		return this;
	}
}
