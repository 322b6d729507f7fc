/*
 * Shows a flag icon for each locale entry of a combo box. The icon comes from
 * MessageUtils.getFlagIcon and falls back to the icon for a null locale. It is set as the default
 * icon before the base renderer builds the cell.
 */
package com.garvodor;

import java.awt.Component;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * Displays an icon next to the display name for a Locale.
 */
public class LocaleCellRenderer2
	extends BaseCellRenderer2
{
	public LocaleCellRenderer2(ExtendedComboBox<LabeledValue> localeCombo) {
		super(localeCombo);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Icon icon = null;
		if (value instanceof LabeledValue) {
			// Casts the wrapped value to Locale, so a LabeledValue wrapping anything else throws
			// ClassCastException.
			Locale locale = (Locale) ((LabeledValue) value).value;
			if (locale != null)
				icon = MessageUtils.getFlagIcon(locale);
		}

		// Used for non-LabeledValue items, null locales, and locales for which no flag icon is
		// returned.
		if (icon == null)
			icon = MessageUtils.getFlagIcon((Locale) null);

		setDefaultIcon(icon);

		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
