/*
 * Combo box of locales shown through a LocaleListCellRenderer; setLocales wraps each locale in a
 * LabeledValue named by its display name and installs a sorted model.
 */
package com.garvodor;

import java.util.Locale;

public class LocaleComboBox2 extends ComboBox {

	public LocaleComboBox2() {
		setRenderer(new LocaleListCellRenderer(this));
	}

	void populateFrom(DesignContext model) {
		setLocales(model.getI18nManager().getLocales(), model.getCurrentLocale());
	}

	void setLocales(Locale[] locales, Locale selectedLocale) {
		// An empty array becomes the default locale alone, so the list is never empty.
		if (locales.length == 0)
			locales = new Locale[] { BundleUtils.DEFAULT_LOCALE };

		if (selectedLocale == null)
			selectedLocale = BundleUtils.DEFAULT_LOCALE;

		LabeledValue[] coll = new LabeledValue[locales.length];
		for (int i = 0; i < locales.length; i++)
			coll[i] = new LabeledValue(BundleUtils.getLocaleDisplayName(locales[i]), locales[i]);

		SortedComboBoxModel model = new SortedComboBoxModel(coll);

		// A locale missing from the list falls back to the default locale, which may itself be
		// missing and leave the selection null.
		LabeledValue selected = LabeledValue.findByValue(coll, selectedLocale);
		if (selected == null)
			selected = LabeledValue.findByValue(coll, BundleUtils.DEFAULT_LOCALE);
		model.setSelectedItem(selected);

		setModel(model);
	}
}
