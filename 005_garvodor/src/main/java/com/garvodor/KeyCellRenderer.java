/*
 * Renders bundle table cells. Any cell for which the dialog's bundle model reports a locale is
 * greyed and gets a tool tip naming that locale.
 */
package com.garvodor;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.UIManager;

class KeyCellRenderer
	extends FormTableCellRenderer
{
	final KeyChooserDialog dialog;

	KeyCellRenderer( KeyChooserDialog dialog, boolean showLabellessIcon ) {
		super( showLabellessIcon );
		this.dialog = dialog;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column )
	{
		// The renderer is reused for every cell, so the foreground is reset first; otherwise a
		// grey set for an earlier cell would carry over.
		setForeground( null );

		// False is always passed for hasFocus, so the super renderer never shows the focused-cell
		// state.
		super.getTableCellRendererComponent( table, value, isSelected, false, row, column );

		// get locale for cell
		int modelColumn = table.convertColumnIndexToModel( column );
		Locale locale = dialog.bundleModel.getLocaleForCell( row, modelColumn );

		// if the cell has a locale, use disabled foreground color
		// and display locale in tool tip
		if( locale != null ) {
			if( !isSelected )
				setForeground( UIManager.getColor( "Label.disabledForeground" ) );
			// Both the cell text and the locale name are HTML-escaped before being put into the
			// formatted tool tip message.
			setToolTipText( Messages5.formatMessage( 3, StringUtils.escapeHtml( getText() ), StringUtils.escapeHtml( BundleUtils.getLocaleDisplayName( locale ) ) ) );
		}

		return this;
	}
}
