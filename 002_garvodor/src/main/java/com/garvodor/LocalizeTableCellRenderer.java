/*
 * Renders the localization table's cells with color cues taken from the dialog's strings model.
 * Values inherited from a fallback locale are grey and get a tooltip naming that locale.
 * First-column keys that are absent from other bundles are grey. Missing values in other columns
 * show "(missing)" in red.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Table cell renderer for bundle table.
 *
 */
class LocalizeTableCellRenderer
	extends FormTableCellRenderer
{
	final LocalizeDialog stringsLocalizeDialog;

	LocalizeTableCellRenderer(LocalizeDialog stringsLocalizeDialog, boolean numberColumn) {
		super(numberColumn );
		this.stringsLocalizeDialog = stringsLocalizeDialog;
	}

	@Override
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// reset foreground before rendering
		setForeground( null );

		// hasFocus is passed as false to the base renderer.
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

		// The view column is converted to a model column so reordered columns still query the
		// right bundle.
		Locale fallbackBundleLocale = stringsLocalizeDialog.stringsModel.getFallbackLocale( row, table.convertColumnIndexToModel( column ) );
		if( fallbackBundleLocale != null ) {
			setForeground( UIManager.getColor( "Label.disabledForeground" ) );
			setToolTipText( ColumnNames.format( 3, StringUtils2.escapeHtml( getText() ),
					StringUtils2.escapeHtml( BundleNameValidator.toDisplayString(fallbackBundleLocale) ) ) );
		}

		int modelColumn = table.convertColumnIndexToModel(column);

		// first column is rendered grey if the row check fails;
		// missing values in other columns are rendered red
		if( modelColumn == 0 ) {
			boolean existInOtherBundles = stringsLocalizeDialog.stringsModel.existsInOtherBundles( row );
			if( !existInOtherBundles )
				setForeground( UIManager.getColor( "Label.disabledForeground" ) );
		} else if( value == null ) {
			setText( "(missing)" );
			setForeground( Color.RED );
		}

		return this;
	}
}
