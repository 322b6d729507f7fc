package com.garvodor;

import com.intellij.uiDesigner.lw.LwIntrospectedProperty;

import java.util.Comparator;

/**
 * Compares introspected propertys by property name
 */
class PropertyNameComparator implements Comparator
{
	final IntelliJFormLoader owner;

	PropertyNameComparator( IntelliJFormLoader loader ) {
		owner = loader;
	}

	public int compareNames( LwIntrospectedProperty ip1, LwIntrospectedProperty ip2 ) {
		return ip1.getName().compareTo( ip2.getName() );
	}

	@Override
	public int compare( Object o1, Object o2 ) {
		return compareNames( (LwIntrospectedProperty) o1, (LwIntrospectedProperty) o2 );
	}
}
