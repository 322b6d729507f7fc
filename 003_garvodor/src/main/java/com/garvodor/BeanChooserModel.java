package com.garvodor;

import java.text.MessageFormat;

import javax.swing.AbstractListModel;

/**
 * A model for the bean class list that is divided into three groups.
 * <p>
 * The first group contains the history items, which can be removed.
 * The middle and the last group may be empty.
 */
class BeanChooserModel
		extends AbstractListModel
{
	/** The items of the first group. */
	ClassInfo[] firstItems;
	/** The items of the middle group. */
	final ClassInfo[] middleItems;
	/** The items of the last group. */
	final ClassInfo[] lastItems;

	/** The label text of the items groups. */
	private final String label;

	/** true if no middle items were given. */
	private final boolean middleAbsent;

	/**
	 * Absent middle or last groups become empty arrays so the index arithmetic below needs no null
	 * checks; middleAbsent keeps whether the middle group was passed as null.
	 */
	BeanChooserModel( ClassInfo[] firstItems, ClassInfo[] middleItems, ClassInfo[] lastItems, String label ) {
		this.firstItems = firstItems;
		this.middleItems = (middleItems != null) ? middleItems : ClassInfo.NONE;
		this.lastItems = (lastItems != null) ? lastItems : ClassInfo.NONE;
		this.label = label;
		middleAbsent = (middleItems == null);
	}

	/**
	 * Returns a header only when leadItem is the first index of a group, else null. The last group
	 * gets a header even when empty.
	 */
	CharSequence getHeaderText( int leadItem ) {
		int text;
		int count;

		if( leadItem == 0 && firstItems.length > 0 ) {
			// The first group's text depends on whether middle items were passed as null, not on
			// whether they are empty.
			text = (middleAbsent) ? 2048 : 2049;
			count = firstItems.length;
		} else if( leadItem == firstItems.length && middleItems.length > 0 ) {
			text = 2050;
			count = middleItems.length;
		} else if( leadItem == (firstItems.length + middleItems.length) ) {
			text = 2051;
			count = lastItems.length;
		} else
			return null;

		return new BindingExpression()
			.append( MessageTable.getFormattedString( text, label ), TextStyle.HEADER )
			.append( ' ' )
			.append( MessageFormat.format( "({0})", count ), //NON-NLS
				new TextStyle( 0, -2f, null, null, null ) );
	}

	@Override
	public int getSize() {
		return firstItems.length + middleItems.length + lastItems.length;
	}

	/**
	 * Maps a flat index across the three groups; e.g. with 2, 3 and 4 items, index 6 gives
	 * lastItems[1]. An index at or beyond getSize() throws ArrayIndexOutOfBoundsException.
	 */
	public ClassInfo getItem( int index ) {
		if( index < firstItems.length )
			return firstItems[index];

		index -= firstItems.length;
		if( index < middleItems.length )
			return middleItems[index];

		index -= middleItems.length;
		return lastItems[index];
	}

	/** Returns the items of the first group. */
	ClassInfo[] getFirstItems() {
		return firstItems;
	}

	/** Check whether the specified index is in first group that is used to display history. */
	boolean isFirstGroup( int index ) {
		return index < firstItems.length;
	}

	/** Remove the item at the specified index of first group that is used to display history. */
	void removeItemAt( int index ) {
		firstItems = BeanClassChooser.removeAt( firstItems, index );
		fireIntervalRemoved( this, index, index );
	}

	@Override
	public Object getElementAt( int index ) {
		return getItem( index );
	}
}
