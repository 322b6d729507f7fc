package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Cell renderer used in the strings table inside the {@link LocalizeDialog}.
 */
@SuppressWarnings("serial")
class BundleCellRenderer
	extends FormTableCellRenderer
{
	final LocalizeDialog dialog;

	BundleCellRenderer( LocalizeDialog dialog, boolean style ) {
		super( style );
		this.dialog = dialog;
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
		// reset foreground
		setForeground( null );

		super.getTableCellRendererComponent( table, value, isSelected, false, row, column );

		// Styling depends on the model column, so reordered columns render correctly.
		column = table.convertColumnIndexToModel( column );
		Locale definingLocale = dialog.tableModel.getLocaleForCell( row, column );
		if( definingLocale != null ){
			// cell inherits value from parent bundle, show it in disabled color
			// and set tooltip text showing defining bundle name
			setForeground( UIManager.getColor( "Label.disabledForeground" ) );
			setToolTipText( Messages5.formatMessage( 3,
				StringUtils.escapeHtml( getText() ), StringUtils.escapeHtml( BundleUtils.getLocaleDisplayName(definingLocale)) ) );
		}

		// isKeyMissing is true for keys used in the form; those keep the normal color and all
		// others are grayed.
		if( column == 0 ) {
			// show string key in gray color
			if( !dialog.tableModel.isKeyMissing( row ) )
				setForeground( UIManager.getColor( "Label.disabledForeground" ) );
		} else {
			// A null value means neither an override nor any bundle in the chain defines the
			// string.
			if( value == null ) {
				// show missing value in red
				setText( "(missing)" );
				setForeground(Color.RED);
			}
		}

		return this;
	}
}
