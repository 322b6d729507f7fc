/*
 * Orders custom unit values by identifier ignoring case, e.g. "Gap" and "gap" compare as equal;
 * the table model uses it to sort its rows.
 */
package com.garvodor;

import java.util.Comparator;

class IdentifierComparator
	implements Comparator<CustomUnitValue>
{
	final CustomUnitTableModel model;

	IdentifierComparator( CustomUnitTableModel model ) {
		this.model = model;
	}

	@Override
	public int compare( CustomUnitValue o1, CustomUnitValue o2 ) {
		return compareIdentifiers( o1, o2 );
	}

	public int compareIdentifiers( CustomUnitValue o1, CustomUnitValue o2 ) {
		return o1.identifier.compareToIgnoreCase( o2.identifier );
	}
}
