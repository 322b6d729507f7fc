/*
 * Orders bean feature descriptors by display name through a shared instance; compare casts both
 * arguments, so non-descriptors throw ClassCastException.
 */
package com.garvodor;

import java.beans.FeatureDescriptor;
import java.util.Comparator;

class FeatureNameComparator
	implements Comparator
{
	static final FeatureNameComparator INSTANCE = new FeatureNameComparator();

	public int compareByDisplayName( FeatureDescriptor fd1, FeatureDescriptor fd2 ) {
		return fd1.getDisplayName().compareTo( fd2.getDisplayName() );
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		return compareByDisplayName( (FeatureDescriptor) o1, (FeatureDescriptor) o2 );
	}
}
