package com.garvodor;

import java.awt.Component;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JList;

/*
 * List cell renderer that shows the flag icon of the locale of each entry.
 */
@SuppressWarnings("serial")
public class LocaleListCellRenderer
	extends BaseCellRenderer2
{
	public LocaleListCellRenderer( ExtendedComboBox owner )
	{
		super( owner );
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
		// Entries that are not a LabeledValue, and null locales, end up with the no-locale icon.
		Icon flag = null;

		if( value instanceof LabeledValue ) {
			// The value of a LabeledValue must be a Locale or null; any other type throws
			// ClassCastException.
			Locale locale = (Locale) ((LabeledValue)value).value;
			if( locale != null )
				flag = MessageUtils.getFlagIcon( locale );
		}

		// fall back to the icon for no locale
		if( flag == null )
			flag = MessageUtils.getFlagIcon( (Locale) null );

		setDefaultIcon( flag );
		return super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
	}
}
