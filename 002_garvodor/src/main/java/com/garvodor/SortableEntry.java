/*
 * Entries are ordered by sortKey, ignoring case. compareTo casts its argument, so comparing
 * against another type throws ClassCastException.
 */
package com.garvodor;

class SortableEntry
    implements Comparable
{
    String name;
    String sortKey;
    String description;


    public int compareByKey(SortableEntry otherEntry) {
        return sortKey.compareToIgnoreCase(otherEntry.sortKey);
    }

    @Override
	public int compareTo(Object o) {
        return compareByKey((SortableEntry) o);
    }
}
