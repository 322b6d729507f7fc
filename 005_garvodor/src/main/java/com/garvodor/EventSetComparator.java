/*
 * Orders event sets alphabetically by the short class name of their listener type, for sorting the
 * event menu. The untyped compare casts and delegates.
 */
package com.garvodor;

import java.beans.EventSetDescriptor;
import java.util.Comparator;

final class EventSetComparator
	implements Comparator
{
	public int compare( EventSetDescriptor eventSet1, EventSetDescriptor eventSet2 )
	{
		return StringUtils.getShortClassName( eventSet1.getListenerType() )
			.compareTo( StringUtils.getShortClassName( eventSet2.getListenerType() ) );
	}

	@Override
	public int compare( Object arg0, Object arg1 )
	{
		return compare( (EventSetDescriptor)arg0, (EventSetDescriptor)arg1 );
	}
}
