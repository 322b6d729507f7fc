/*
 * Combo box of locales that shows each locale's display name and holds the Locale itself as the
 * item's value.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.DefaultComboBoxModel;

/**
 * Combobox for locales.
 */
public class LocaleComboBox2
	extends ExtendedComboBox<LabeledValue>
{
    public LocaleComboBox2() {
	setRenderer(new LocaleCellRenderer2(this));
    }

    void populateFrom(DesignContext formModel) {
        populate(formModel.getI18nManager().getLocales(), formModel.getCurrentLocale());
    }

    /**
     * An empty array becomes the default locale alone, and a null selection becomes the default
     * locale; if the wanted locale is not among the items, the default locale's item is selected
     * instead.
     */
    void populate(Locale[] locales, Locale selectedLocale) {
	// if no locales, use default locale
	if(locales.length == 0)
	    locales = new Locale[] { BundleUtils.DEFAULT_LOCALE };

	// selected locale
	if(selectedLocale == null)
	    selectedLocale = BundleUtils.DEFAULT_LOCALE;

	// add locales to combobox
	LabeledValue[] comboItems = new LabeledValue[locales.length];
	for(int i = 0; i < locales.length; i++)
	    comboItems[i] = new LabeledValue(BundleUtils.getLocaleDisplayName(locales[i]), locales[i]);

	DefaultComboBoxModel<LabeledValue> model = new DefaultComboBoxModel<>(comboItems);

	LabeledValue selected = LabeledValue.findByValue(comboItems, selectedLocale);
	if(selected == null)
	    selected = LabeledValue.findByValue(comboItems, BundleUtils.DEFAULT_LOCALE);
	model.setSelectedItem(selected);

	// Each call installs a new model, so earlier items and the earlier selection are discarded.
	setModel(model);
    }
}
