package com.garvodor;

import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Base class of table models that display strings in the table
 * in the {@link LocalizeDialog} where columns are locales.
 */
abstract class BundleTableModelBase
	extends AbstractTableModel
{
	/**
	 * Shows only keys used in the form, or all keys.
	 */
	abstract void setMissingOnly( boolean missingOnly );

	/**
	 * Marks the given locale as "new".
	 * <p>
	 * Next call to {@link #save()} creates properties file for the locale.
	 * 
	 * @return the new column index
	 */
	abstract int addLocale( Locale locale, Locale parentLocale );

	/**
	 * Marks the given locale as "removed".
	 * <p>
	 * Next call to {@link #save()} removes the properties file for the locale.
	 * 
	 * @return the column index of the removed locale, or -1
	 */
	abstract int removeLocale( Locale locale );

	/**
	 * Returns the locales in table order.
	 */
	abstract Locale[] getLocales();

	/**
	 * Returns the locale of the given column index.
	 */
	abstract Locale getLocaleAt( int columnIndex );

	/**
	 * Checks whether the key in the given row is used in the form.
	 */
	abstract boolean isKeyMissing( int rowIndex );

	/**
	 * Returns the locale from which the cell's value is inherited.
	 * 
	 * @return the locale defining the strings value or null if the cell's own locale defines it
	 */
	abstract Locale getLocaleForCell( int rowIndex, int columnIndex );

	/**
	 * This method adds locales marked as new, removes locales marked for removal 
	 * and writes all modifications into property bundles.
	 */
	abstract void save();
}
