/*
 * Orders reflected methods alphabetically by name for listener submenus; the untyped compare casts
 * and delegates.
 */
package com.garvodor;

import java.lang.reflect.Method;
import java.util.Comparator;

final class MethodNameComparator2
	implements Comparator
{
	public int compare( Method method1, Method method2 )
	{
		return method1.getName().compareTo( method2.getName() );
	}

	@Override
	public int compare( Object arg0, Object arg1 )
	{
		return compare( (Method)arg0, (Method)arg1 );
	}
}
