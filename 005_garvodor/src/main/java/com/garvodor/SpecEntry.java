/*
 * Holds one named custom spec entry: a display name, a key, optional column and row specs, a
 * persistence flag and two labels. The entry converts to and from a single comma-separated string
 * that uses backslash escapes.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

/**
 * Form spec entry.
 */
class SpecEntry
{
	final String displayName;
	final String key;
	final ColumnSpec columnSpec;
	final RowSpec rowSpec;
	final boolean persistent;
	final String columnLabel;
	final String rowLabel;

	SpecEntry(
		String displayName,
		String key,
		ColumnSpec columnSpec,
		RowSpec rowSpec,
		boolean persistent,
		String columnLabel,
		String rowLabel )
	{
		this.displayName = displayName;
		this.key = key;
		this.columnSpec = columnSpec;
		this.rowSpec = rowSpec;
		this.persistent = persistent;
		this.columnLabel = columnLabel;
		this.rowLabel = rowLabel;
	}

	/**
	 * Expects the seven fields in the order toString writes them, and a null spec part yields a
	 * null spec. persistent is true only for the text "true" in any case, so a null or any other
	 * text gives false.
	 */
	SpecEntry( String encoded ) {
		String[] parts = StringUtils.split( encoded, ',', '\\' );
		displayName = parts[0];
		key = parts[1];
		columnSpec = parts[2] != null ? FormSpecCoder.newColumnSpec( parts[2] ) : null;
		rowSpec = parts[3] != null ? FormSpecCoder.newRowSpec( parts[3] ) : null;
		persistent = Boolean.valueOf( parts[4] );
		columnLabel = parts[5];
		rowLabel = parts[6];
	}

	public String toString() {
		return StringUtils.join( new String[] {
			displayName,
			key,
			columnSpec != null ? FormSpecCoder.encodeColumnSpec( columnSpec ) : null,
			rowSpec != null ? FormSpecCoder.encodeRowSpec( rowSpec ) : null,
			Boolean.toString( persistent ),
			columnLabel,
			rowLabel,
		}, ',', '\\' );
	}

	String getDisplayName() {
		return displayName;
	}

	String getKey() {
		return key;
	}

	ColumnSpec getColumnSpec() {
		return columnSpec;
	}

	RowSpec getRowSpec() {
		return rowSpec;
	}

	boolean isPersistent() {
		return persistent;
	}

	String getColumnLabel() {
		return columnLabel;
	}

	String getRowLabel() {
		return rowLabel;
	}
}
