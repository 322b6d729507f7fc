/*
 * Abstract table model for a locale table: subclasses supply locale lookup by index or cell,
 * ordering, availability, a show-all switch and reloading.
 */
package com.garvodor;

import java.util.Locale;

import javax.swing.table.AbstractTableModel;

abstract class LocaleTableModel
	extends AbstractTableModel
{
	abstract void setShowAll( boolean b );

	abstract int compareLocales( Locale l1, Locale l2 );

	abstract int indexOfLocale( Locale l );

	abstract Locale[] getLocales();

	abstract Locale localeAt( int n );

	abstract boolean isAvailable( int n );

	abstract Locale getLocaleAt( int row, int column );

	abstract void reload();
}
