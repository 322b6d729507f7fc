package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Bundle keys table model.
 */
class BundleKeysTableModel
	extends AbstractTableModel
{
    /**
     * Column number of key column.
     */
    static final int KEY_COLUMN = 0;
    /**
     * Column number of value column.
     */
    static final int VALUE_COLUMN = 1;

    /**
     * Filled by the constructor in lookup order: index 0 is the requested locale's bundle,
     * followed by each parent locale's bundle.
     */
    private final Locale locale;
    private final LocalizedBundle[] bundles;
    /**
     * Kept sorted with String.CASE_INSENSITIVE_ORDER, so every binary search on it must use that
     * same comparator.
     */
    private String[] keys;
    /**
     * Parallel to keys and filled lazily; a null entry means the value has not been looked up yet.
     */
    private String[] cachedValues;
    private Locale[] cachedLocales;

    /**
     * View-to-model row map, or null when no filter is set and view rows equal model rows.
     */
    private int[] filteredRows;

    WildcardMatcher filter;
    boolean matchKeys;
    boolean matchValues;

    /**
     * Constructs a keys table model for the specified locale and its parent locales.
     */
    BundleKeysTableModel(I18nManager i18n, Locale locale) {
	this.locale = locale;

	// collect keys from locale and parent locales
	HashSet<String> keysSet = new HashSet<>();
	ArrayList<LocalizedBundle> foundBundles = new ArrayList<>();
	// Walks up the parent chain until getParentLocale returns null, adding each bundle's keys; a
	// key present in several locales appears once.
	for(Locale l = locale; l != null; l = BundleUtils.getParentLocale(l)) {
	    LocalizedBundle b = i18n.getBundle(null, l);
	    foundBundles.add(b);
	    Iterator<String> bundleKeys = b.getKeys();
	    while(bundleKeys.hasNext())
		keysSet.add(bundleKeys.next());
	}
	bundles = foundBundles.toArray(new LocalizedBundle[foundBundles.size()]);

	// sort keys
	keys = keysSet.toArray(new String[keysSet.size()]);
	Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);

	// Created empty at the same length as keys and kept the same length on every insert and
	// remove.
	cachedValues = new String[keys.length];
	cachedLocales = new Locale[keys.length];
    }

    /**
     * Sets a filter to filter keys.
     *
     * @param filter	filter pattern; or null for no filter
     * @param matchKeys	whether to match filter with keys
     * @param matchValues whether to match filter with values
     * @param filterCase whether filtering is case-sensitive
     * @param prefix	prefix filter; or null
     */
    void setFilter(String filter, boolean matchKeys, boolean matchValues, boolean filterCase, String prefix) {
	// Clears the previous filter so that a call without a filter pattern does not keep matching
	// with the old one.
	this.filter = null;
	this.matchKeys = matchKeys;
	this.matchValues = matchValues;

	// With neither a filter nor a prefix, all rows show again.
	if(filter == null && prefix == null)
	    filteredRows = null;
	else {
	    if(filter != null)
		this.filter = new WildcardMatcher('*'+filter+'*', !filterCase, false);

	    IntList s = new IntList(keys.length / 5);
	    for(int i = 0; i < keys.length; i++) {
		// check key prefix
		if(prefix != null && !keys[i].startsWith(prefix))
		    continue;
		
		// check filter
		if(this.filter != null) {
		    // A row passes if its key or its value matches, whichever checks are enabled; checking
		    // the value fills the value cache for that row.
		    if((matchKeys && this.filter.matches(keys[i])) ||
		       (matchValues && this.filter.matches(getDisplayValue(i))))
		      s.add(i);
		} else
		    s.add(i);
	    }
	    filteredRows = s.toArray();
	}

	fireTableDataChanged();
    }

    /**
     * Returns the index of the given key in this model;
     * or -1 if the key is not found in this model.
     */
    int indexOfKey(String key) {
	if(filteredRows != null) {
	    for(int i = 0; i < filteredRows.length; i++) {
		// The returned index is a view row, not a model row.
		if(key.equals(keys[filteredRows[i]]))
		    return i;
	    }
	} else {
	    // The case-insensitive search may land on a key that differs only in case, so an exact
	    // match is searched for next.
	    int index = Arrays.binarySearch(keys, key, String.CASE_INSENSITIVE_ORDER);
	    if(index >= 0) {
		// find occurrence of key that matches case exactly
		if(key.equals(keys[index]))
		    return index;
		for(int i = 0; i < keys.length; i++) {
		    if(key.equals(keys[i]))
			return i;
		}
	    }
	}

	return -1;
    }

    /**
     * Insert new key into this model.
     */
    void insertKey(String key) {
	int index = Arrays.binarySearch(keys, key, String.CASE_INSENSITIVE_ORDER);
	// A key that equals an existing one ignoring case counts as present.
	if(index >= 0)
	    return; // key already exists

	// unfiltered index
	index = -index-1;

	keys = StringUtils.insert(keys, index, key);
	cachedValues = StringUtils.insert(cachedValues, index, null);
	cachedLocales = StringUtils.insert(cachedLocales, index, null);

	// While filtered, the new key is added as the last view row whether or not it matches the
	// filter.
	if(filteredRows != null) {
	    // extend filter array (key is appended to end)
	    int lastViewIndex = filteredRows.length;
	    int[] newFilteredRows = new int[filteredRows.length + 1];
	    System.arraycopy(filteredRows, 0, newFilteredRows, 0, filteredRows.length);
	    newFilteredRows[lastViewIndex] = index;
	    filteredRows = newFilteredRows;

	    // fire row inserted event
	    fireTableRowsInserted(lastViewIndex, lastViewIndex);
	} else {
	    // fire row inserted event
	    fireTableRowsInserted(index, index);
	}
    }

    /**
     * Remove key from this model.
     */
    void removeKey(String key) {
	int index = Arrays.binarySearch(keys, key, String.CASE_INSENSITIVE_ORDER);
	if(index < 0)
	    return; // key does not exist

	keys = StringUtils.remove(keys, index);
	cachedValues = StringUtils.remove(cachedValues, index);
	cachedLocales = StringUtils.remove(cachedLocales, index);

	if(filteredRows != null) {
	    // remove from filter array
	    for(int i = 0; i < filteredRows.length; i++) {
		if(filteredRows[i] == index) {
		    int[] newFilteredRows = new int[filteredRows.length - 1];
		    System.arraycopy(filteredRows, 0, newFilteredRows, 0, i);
		    System.arraycopy(filteredRows, i + 1, newFilteredRows, i, filteredRows.length - i - 1);
		    filteredRows = newFilteredRows;

		    // fire row deleted event
		    fireTableRowsDeleted(i, i);
		    return;
		}
	    }
	} else {
	    // fire row deleted event
	    fireTableRowsDeleted(index, index);
	}
    }

    @Override
    public String getColumnName(int columnIndex) {
	switch(columnIndex) {
	    case KEY_COLUMN:	return BundleMessages.getText(1792);
	    case VALUE_COLUMN:	return BundleMessages.getText(1793);
	}
	return null;
    }

    @Override
    public int getColumnCount() {
	return 2;
    }

    @Override
    public int getRowCount() {
	return filteredRows != null
		? filteredRows.length
		: keys.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
	if(filteredRows != null)
	    rowIndex = filteredRows[rowIndex];

	switch(columnIndex) {
	    case KEY_COLUMN:
		return keys[rowIndex];
	    case VALUE_COLUMN:
		return getDisplayValue(rowIndex); 

	}
	return null;
    }

    private String getDisplayValue(int index) {
	if(cachedValues[index] == null)
	    cachedValues[index] = bundles[0].lookup(keys[index], true);
	return cachedValues[index];
    }

    /**
     * Returns the locale of a value of a text cell if the cached value is from a
     * parent locale, else null.
     */
    Locale getLocaleAt(int rowIndex, int columnIndex) {
	if(columnIndex != VALUE_COLUMN)
	    return null;

	if(filteredRows != null)
	    rowIndex = filteredRows[rowIndex];

	// The first bundle in lookup order that holds the key gives the locale; if none does, the
	// entry stays null and the search repeats on the next call.
	if(cachedLocales[rowIndex] == null) {
	    String key = keys[rowIndex];
	    for(LocalizedBundle lb : bundles) {
		if(lb.lookup(key, false) != null) {
		    cachedLocales[rowIndex] = lb.getLocale();
		    break;
		}
	    }
	}

	// Null when the value comes from this model's own locale, so only inherited values report a
	// locale.
	return locale.equals(cachedLocales[rowIndex])
		? null
		: cachedLocales[rowIndex];
    }

    /**
     * Converts a row index to a row index of the table model of this model.
     */
    int toModelRow(int rowIndex) {
	return (filteredRows != null)
		? filteredRows[rowIndex]
		: rowIndex;
    }

    /**
     * Converts a row index of the table model of this model to a view index.
     * If a filter is active and the row index is not contained in the filter,
     * -1 is returned.
     */
    int toViewRow(int rowIndex) {
	if(filteredRows == null)
	    return rowIndex;

	// Relies on filteredRows being in ascending model order, as setFilter builds it.
	int viewRow = Arrays.binarySearch(filteredRows, rowIndex);
	return (viewRow >= 0)
	    ? viewRow
	    : -1;
    }
}
