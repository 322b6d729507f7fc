package com.garvodor;

import java.text.MessageFormat;

import javax.swing.AbstractListModel;

class ClassListModel extends AbstractListModel {
	/**
	 * Not final because removeRow() replaces the array. Rows are exact, then partial, then
	 * remaining entries.
	 */
	ClassInfo2[] exactEntries;
	final ClassInfo2[] partialEntries;
	final ClassInfo2[] remainingEntries;
	private final String sourceName;
	private final boolean partialMissing;

	ClassListModel(ClassInfo2[] histRes, ClassInfo2[] tmpPartRes, ClassInfo2[] tmpRemRes, String source ) {
		exactEntries = histRes;
		partialEntries = tmpPartRes != null ? tmpPartRes : ClassInfo2.EMPTY;
		remainingEntries = tmpRemRes != null ? tmpRemRes : ClassInfo2.EMPTY;
		sourceName = source;
		// Records that no search ran (null partial group); this picks a different header for the
		// exact group.
		partialMissing = tmpPartRes == null;
	}

	/**
	 * Returns header label for group at given index or null if index is not a group start index.
	 */
	CharSequence groupHeader( int index ) {
		int count;
		int headerKey;
		if( index == 0 && exactEntries.length > 0 ) {
			headerKey = partialMissing ? 0x800: 0x801;
			count = exactEntries.length;
		} else if( index == exactEntries.length && partialEntries.length > 0 ) {
			headerKey = 0x802;
			count = partialEntries.length;
		} else if (index == exactEntries.length + partialEntries.length) {
			headerKey = 0x803;
			count = remainingEntries.length;
		} else
			return null;
		return new RichText()
			.appendWithStyle( Messages4.getString( headerKey, new Object[] { sourceName } ), TextStyle.PLAIN )
			.append( ' ' )
			.appendWithStyle( MessageFormat.format( "({0})", new Object[] { count } ),
				new TextStyle( 0, -2.0F, null, null, null ) );
	}

	@Override
	public int getSize() {
		return exactEntries.length + partialEntries.length + remainingEntries.length;
	}

	@Override
	public Object getElementAt(int index) {
		if( index < exactEntries.length)
			return exactEntries[index];
		index -= exactEntries.length;
		if( index < partialEntries.length)
			return partialEntries[index];
		index -= partialEntries.length;
		// index must be below getSize().
		return remainingEntries[index];
	}

	ClassInfo2[] getExactEntries() {
		return exactEntries;
	}

	/**
	 * @param index Any valid index in the list.
	 * @return True iff the given index points into {@link #exactEntries}.
	 */
	boolean isExactRow( int index ) {
		// Negative indexes also return true, so callers check row >= 0 first.
		return index < exactEntries.length;
	}

	/**
	 * Removes the row denoted by {@code index}.
	 *
	 * @param index The row to remove.
	 */
	void removeRow( int index ) {
		// update entry list
		exactEntries = BeanClassChooser.removeEntry( exactEntries, index );

		// fire event
		fireIntervalRemoved( this, index, index );
	}
}
