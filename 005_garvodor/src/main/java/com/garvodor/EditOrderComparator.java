/*
 * Orders PendingEdit objects for TextEditQueue.applyEdits by ascending offset, breaking ties by
 * insertion order.
 */
package com.garvodor;

import java.util.Comparator;

class EditOrderComparator
	implements Comparator
{
	final TextEditQueue queue;

	EditOrderComparator( TextEditQueue a )
	{
		queue = a;
	}

	public int compareEdits( PendingEdit a, PendingEdit b )
	{
		// At a shared normal offset, the later-added edit sorts first; appends at
		// Integer.MAX_VALUE keep insertion order instead.
		if( a.offset == b.offset ) {
			if( a.offset == Integer.MAX_VALUE )
				return a.order - b.order;
			else
				return b.order - a.order;
		} else
			return a.offset - b.offset;
	}

	/**
	 * Raw Comparator entry used by Arrays.sort; elements are cast to PendingEdit.
	 */
	@Override
	public int compare( Object a, Object b )
	{
		return compareEdits( (PendingEdit) a, (PendingEdit) b );
	}
}
