package com.garvodor;

import java.util.Locale;

/**
 * Combobox for locales.
 */
public class LocaleComboBox2
	extends ExtendedComboBox<LookAndFeelItem>
{
    public LocaleComboBox2() {
	setRenderer(new LocaleListCellRenderer(this));
    }

    void populateFrom(DesignContext formModel) {
        populate(formModel.getI18nManager().getLocales(), formModel.getCurrentLocale());
    }

    void populate(Locale[] locales, Locale selectedLocale) {
	// if no locales, use default locale
	if(locales.length == 0)
	    locales = new Locale[] { BundleUtils.DEFAULT_LOCALE };

	// selected locale
	if(selectedLocale == null)
	    selectedLocale = BundleUtils.DEFAULT_LOCALE;

	// add locales to combobox
	LookAndFeelItem[] comboItems = new LookAndFeelItem[locales.length];
	for(int i = 0; i < locales.length; i++)
	    comboItems[i] = new LookAndFeelItem(BundleUtils.getDisplayName(locales[i]), locales[i]);

	ListComboModel<LookAndFeelItem> model = new ListComboModel<>(comboItems);

	// If the requested locale is not listed, the default locale is selected instead; if that is
	// missing too, no item is selected.
	LookAndFeelItem selected = LookAndFeelItem.find(comboItems, selectedLocale);
	if(selected == null)
	    selected = LookAndFeelItem.find(comboItems, BundleUtils.DEFAULT_LOCALE);
	model.setSelectedItem(selected);

	setModel(model);
    }
}
