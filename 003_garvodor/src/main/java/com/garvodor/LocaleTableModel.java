/*
 * Adds to the Swing table model the operations a locale-column table needs: choosing the key set,
 * adding and removing locale columns, finding a column's locale, finding where a cell's text is
 * inherited from, and committing edits.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Base class for table models that display different locales in columns.
 *
 */
abstract class LocaleTableModel
	extends AbstractTableModel
{
	abstract void setShowAllKeys( boolean showAllKeys );

	abstract int addLocale( Locale l, Locale inheritLocale );

	abstract int removeLocale( Locale l );

	abstract Locale[] getLocales();

	abstract Locale getLocale( int column );

	abstract boolean isKeyDefined( int row );

	abstract Locale getInheritedLocale( int row, int column );

	abstract void commitChanges();
}
