/*
 * Table model for editing resource bundle values per locale. Column 0 shows the message key and
 * each further column is one locale from a BundleStore. Locale additions, removals and value edits
 * are only buffered in this model and in its LocaleEntry objects. commitChanges then applies them
 * to the store in order: additions first, then removals, then edits. localeEntries is kept sorted,
 * and each entry is linked to its nearest ancestor locale present in the table. The rows shown are
 * either all keys or only the keys used by form messages that BundleNameValidator reports.
 */
package com.garvodor;

import com.garvodor.model.FormMessageArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class LocaleTableModel
	extends BaseTableModel
{
	private final BundleStore formModel;
	/**
	 * Kept sorted, so binarySearch in addLocale is valid. Table column c maps to entry c-1.
	 */
	private LocaleEntry[] localeEntries;

	private final String[] allKeys;
	private String[] visibleKeys;
	/**
	 * Keys of reported messages. An array message adds one key per element.
	 */
	private final HashSet<String> errorKeys;

	private final String keyPrefix;
	private String prefixOverride;

	private ArrayList<Locale> addedLocales;
	private ArrayList<Locale> addedBaseLocales;
	private ArrayList<Locale> removedLocales;

	LocaleTableModel(BundleStore formModel) {
		this.formModel = formModel;
		keyPrefix = formModel.getKeyPrefix();

		Locale[] locales = formModel.getLocales();

		localeEntries = new LocaleEntry[locales.length];
		for (int i = 0; i < locales.length; i++)
			localeEntries[i] = new LocaleEntry(locales[i], formModel.getBundle((String) null, locales[i]));

		// Sorting uses LocaleEntry's own ordering, and this fixes the column order.
		Arrays.sort(localeEntries);

		updateParentLinks();

		// get all distinct keys of all locales
		HashSet<String> keys = new HashSet<>();
		for (Locale locale : locales) {
			BundleHandle bundle = formModel.getBundle((String) null, locale);
			for (Iterator<?> it = bundle.getKeys(); it.hasNext();)
				keys.add((String) it.next());
		}
		allKeys = keys.toArray(new String[keys.size()]);
		// Keys are sorted case-insensitively for display.
		Arrays.sort(allKeys, String.CASE_INSENSITIVE_ORDER);

		visibleKeys = allKeys;

		// find keys with errors
		FormObjectMessage[] errors = BundleNameValidator.findMessages(formModel.getModel().getRoot(), true);
		errorKeys = new HashSet<>(errors.length);
		for (FormObjectMessage error : errors) {
			if (error.message instanceof FormMessageArray) {
				FormMessageArray msgArray = (FormMessageArray) error.message;
				int arrayLen = msgArray.getLength();
				for (int i = 0; i < arrayLen; i++)
					errorKeys.add(msgArray.buildKey(i));
			} else
				errorKeys.add(error.message.getKey());
		}
	}

	private void updateParentLinks() {
		// build map from locale to locale entry
		HashMap<Locale, LocaleEntry> localeMap = new HashMap<>();
		for (LocaleEntry entry : localeEntries)
			localeMap.put(entry.getLocale(), entry);

		// find parent
		for (LocaleEntry entry : localeEntries) {
			// The entry's parent link is reset first, because the entry's previous parent locale
			// may have been removed.
			entry.parent = null;

			Locale locale = entry.getLocale();
			// Walks up the locale chain until an ancestor that has a column here is found. If none
			// is found, parent stays null.
			while ((locale = BundleNameValidator.getParentLocale(locale)) != null) {
				LocaleEntry parent = localeMap.get(locale);
				if (parent != null) {
					entry.parent = parent;
					break;
				}
			}
		}
	}

	@Override
	void setShowErrorsOnly(boolean showErrorsOnly) {
		if (showErrorsOnly) {
			visibleKeys = errorKeys.toArray(new String[errorKeys.size()]);
			// Error keys are sorted in natural, case-sensitive order, unlike allKeys.
			Arrays.sort(visibleKeys);
		} else
			visibleKeys = allKeys;

		fireTableDataChanged();
	}

	void setPrefixOverride(String prefixOverride) {
		this.prefixOverride = prefixOverride;
		fireTableDataChanged();
	}

	@Override
	int addLocale(Locale newLocale, Locale baseLocale) {
		// remove locale from removal list
		if (removedLocales != null)
			removedLocales.remove(newLocale);

		// add locale to addition list
		if (addedLocales == null) {
			addedLocales = new ArrayList<>();
			addedBaseLocales = new ArrayList<>();
		}
		addedLocales.add(newLocale);
		addedBaseLocales.add(baseLocale);

		BundleHandle bundle = null;
		// A locale the store does not yet have starts with a null bundle, unless a base locale
		// supplies one below.
		if (formModel.hasLocale(newLocale))
			bundle = formModel.getBundle((String) null, newLocale);

		LocaleEntry newLocaleEntry = new LocaleEntry(newLocale, bundle);
		int newLocaleIndex = Arrays.binarySearch(localeEntries, newLocaleEntry);
		if (newLocaleIndex < 0)
			newLocaleIndex = -newLocaleIndex - 1;

		// initialize changes of new locale on values of base locale
		if (baseLocale != null) {
			for (LocaleEntry localeEntry : localeEntries) {
				if (baseLocale.equals(localeEntry.getLocale())) {
					// The new column shares the base locale's bundle and gets a copy of its
					// pending edit map, so later edits do not affect the base column.
					newLocaleEntry.bundle = localeEntry.bundle;
					if (localeEntry.edits != null)
						newLocaleEntry.edits = new HashMap<>(localeEntry.edits);
					break;
				}
			}
		}

		ArrayList<LocaleEntry> list = new ArrayList<>(Arrays.asList(localeEntries));
		list.add(newLocaleIndex, newLocaleEntry);
		localeEntries = list.toArray(new LocaleEntry[list.size()]);

		updateParentLinks();

		// Returns the table column of the new locale, which is the entry index plus one for the
		// key column.
		return newLocaleIndex + 1;
	}

	@Override
	int removeLocale(Locale oldLocale) {
		// remove locale from addition list
		boolean wasAdded = false;
		if (addedLocales != null) {
			int addedIndex = addedLocales.indexOf(oldLocale);
			if (addedIndex >= 0) {
				addedLocales.remove(addedIndex);
				addedBaseLocales.remove(addedIndex);
				// A locale added and removed before any commit is simply forgotten and never
				// queued for removal.
				wasAdded = true;
			}
		}

		// add locale to removal list
		if (!wasAdded) {
			if (removedLocales == null)
				removedLocales = new ArrayList<>();
			removedLocales.add(oldLocale);
		}

		int localeIndex = indexOfLocale(oldLocale);
		// Returns -1 when the locale has no column, but a locale that was never added still stays
		// queued for removal.
		if (localeIndex < 0)
			return -1;

		ArrayList<LocaleEntry> list = new ArrayList<>(Arrays.asList(localeEntries));
		list.remove(localeIndex);
		localeEntries = list.toArray(new LocaleEntry[list.size()]);

		updateParentLinks();

		return localeIndex + 1;
	}

	private int indexOfLocale(Locale locale) {
		for (int i = 0; i < localeEntries.length; i++) {
			if (locale.equals(localeEntries[i].getLocale()))
				return i;
		}
		return -1;
	}

	@Override
	Locale[] getLocales() {
		Locale[] locales = new Locale[localeEntries.length];
		for (int i = 0; i < locales.length; i++)
			locales[i] = localeEntries[i].getLocale();
		return locales;
	}

	@Override
	Locale getLocaleAt(int column) {
		return localeEntries[column - 1].getLocale();
	}

	@Override
	public int getColumnCount() {
		return 1 + localeEntries.length;
	}

	@Override
	public int getRowCount() {
		return visibleKeys.length;
	}

	@Override
	public String getColumnName(int column) {
		if (column == 0)
			return ColumnNames.getName(0);
		else
			return localeEntries[column - 1].displayName;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			String key = visibleKeys[rowIndex];
			if (prefixOverride == null)
				return key;
			else if (keyPrefix != null && key.startsWith(keyPrefix))
				return prefixOverride + key.substring(keyPrefix.length());
			else
				return key;
		} else
			return localeEntries[columnIndex - 1].getValue(visibleKeys[rowIndex]);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == 0)
			return;

		// prevent notification when value has not changed
		if (StringUtils2.safeEquals(getValueAt(rowIndex, columnIndex), value))
			return;

		localeEntries[columnIndex - 1].setValue(visibleKeys[rowIndex], (String) value);

		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex != 0;
	}

	@Override
	boolean isErrorRow(int row) {
		return errorKeys.contains(visibleKeys[row]);
	}

	@Override
	Locale getLocaleAtCell(int row, int column) {
		if (column == 0)
			return null;

		// Returns the locale whose values supply this cell, which is resolved by the LocaleEntry.
		return localeEntries[column - 1].getDefiningLocale(visibleKeys[row]);
	}

	@Override
	void commitChanges() {
		// add new locales
		if (addedLocales != null) {
			for (int i = 0; i < addedLocales.size(); i++) {
				Locale addedLocale = addedLocales.get(i);
				Locale baseLocale = addedBaseLocales.get(i);
				// The store is checked before each addition and removal, so locales it already has
				// are not added again and locales it lacks are not removed.
				if (!formModel.hasLocale(addedLocale))
					formModel.addLocale(addedLocale, baseLocale, true);
			}
			addedLocales = null;
		}

		// remove locales
		if (removedLocales != null) {
			for (Locale removedLocale : removedLocales) {
				if (formModel.hasLocale(removedLocale))
					formModel.removeLocale(removedLocale, true);
			}
			removedLocales = null;
		}

		// update keys
		for (LocaleEntry localeEntry : localeEntries) {
			Map<String, String> edits = localeEntry.edits;
			if (edits != null) {
				Locale locale = localeEntry.getLocale();
				// Edits for a locale the store does not have stay pending in the entry, and only
				// committed entries have their edits cleared.
				if (formModel.hasLocale(locale)) {
					BundleHandle bundle = formModel.getBundle((String) null, locale);
					for (Map.Entry<String, String> e : edits.entrySet()) {
						String key = e.getKey();
						String value = e.getValue();
						formModel.putValue(bundle, key, value);
					}
					localeEntry.edits = null;
				}
			}
		}
	}
}
