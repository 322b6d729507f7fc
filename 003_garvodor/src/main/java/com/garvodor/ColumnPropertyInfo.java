package com.garvodor;

/**
 * The constraints properties of one grid axis: the property that holds a component's position
 * (e.g. "gridx") and the one that holds its span (e.g. "gridwidth"), with the first index.
 */
class ColumnPropertyInfo
	implements ColumnPropertyKind
{
	final String positionKey;
	final String spanKey;
	final int firstIndex;

	ColumnPropertyInfo( String positionKey, String spanKey, int firstIndex ) {
		this.positionKey = positionKey;
		this.spanKey = spanKey;
		this.firstIndex = firstIndex;
	}
}
