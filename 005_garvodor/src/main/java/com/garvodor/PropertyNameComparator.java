/*
 * Orders collections that hold only PropertyInfo objects or only LwIntrospectedProperty objects by
 * their names. The loader passed to the second constructor is stored in owner, and the comparison
 * never reads it.
 */
package com.garvodor;

import com.intellij.uiDesigner.lw.LwIntrospectedProperty;

import java.util.Comparator;

/**
 * Compares properties by property name: PropertyInfo names ignoring case,
 * introspected properties of IntelliJ forms case-sensitive.
 */
final class PropertyNameComparator
	implements Comparator
{
	final IntelliJFormLoader owner;

	PropertyNameComparator() {
		owner = null;
	}

	PropertyNameComparator( IntelliJFormLoader loader ) {
		owner = loader;
	}

	public int compareNames( PropertyInfo pi1, PropertyInfo pi2 ) {
		// Example: text and Text compare as equal here, so a sorted set keeps only one of them.
		return pi1.getName().compareToIgnoreCase( pi2.getName() );
	}

	public int compareNames( LwIntrospectedProperty ip1, LwIntrospectedProperty ip2 ) {
		return ip1.getName().compareTo( ip2.getName() );
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		// The type of the first argument decides the comparison, so both arguments must be the
		// same kind; a mixed pair fails its cast with ClassCastException.
		if( o1 instanceof LwIntrospectedProperty )
			return compareNames( (LwIntrospectedProperty) o1, (LwIntrospectedProperty) o2 );

		return compareNames( (PropertyInfo)o1, (PropertyInfo)o2 );
	}
}
