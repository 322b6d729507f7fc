/*
 * Static helpers that read JavaBeans metadata: bean descriptor values, property descriptors and
 * the enumeration arrays stored on property descriptors. Enumeration arrays are flat triples, with
 * the value at offset 1 and texts at offsets 0 and 2, and the lookup and removal methods all step
 * through them by three. Most bean-kind questions go to the first registered toolkit whose
 * isAssignableTo accepts the class, through its BeanInfoHelper service. Icons named by string
 * arrays are loaded once and then served from a static cache.
 */
package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.IdentityHashMap;

import javax.swing.Icon;

public final class BeanInfoUtils
{
	/**
	 * Keyed by array identity, not content: only the same String[] instance hits the cache, so two
	 * equal arrays each load their own icons. No code here ever removes an entry.
	 */
	private static IdentityHashMap<String[],Icon[]> iconCache = new IdentityHashMap<>();

	public static BeanDescriptor getBeanDescriptor( BeanInfo beanInfo ) {
		return (beanInfo != null) ? beanInfo.getBeanDescriptor() : null;
	}

	public static Class<?> getBeanClass( BeanInfo beanInfo ) {
		BeanDescriptor bd = getBeanDescriptor( beanInfo );
		return (bd != null) ? bd.getBeanClass() : null;
	}

	public static boolean isContainer( BeanInfo beanInfo ) {
		// A missing descriptor or a missing "isContainer" value counts as false.
		Boolean isContainer = (Boolean) getBeanValue( beanInfo, "isContainer" );
		return isContainer != null ? isContainer : false;
	}

	public static Boolean getContainerFlag( BeanInfo beanInfo ) {
		Class<?> beanClass = getBeanClass( beanInfo );

		// Only the first toolkit that accepts the bean class answers; if none does, the result is
		// null.
		for( BeanRuntime toolkit : ToolkitRegistry.getToolkits() ) {
			if( toolkit.isAssignableTo( beanClass ) )
				return toolkit.getService( BeanInfoHelper.class ).getContainerFlag( beanInfo );
		}
		return null;
	}

	public static String getBeanGroup( BeanInfo beanInfo ) {
		Class<?> beanClass = getBeanClass( beanInfo );
		if( beanClass == null )
			return null;

		for( BeanRuntime toolkit : ToolkitRegistry.getToolkits() ) {
			if( toolkit.isAssignableTo( beanClass ) )
				return toolkit.getService( BeanInfoHelper.class ).getBeanGroup( beanInfo );
		}
		return null;
	}

	public static Object getBeanValue( BeanInfo beanInfo, String key ) {
		BeanDescriptor bd = getBeanDescriptor( beanInfo );
		if( bd == null )
			return null;

		return bd.getValue( key );
	}

	public static PropertyDescriptor getPropertyDescriptor( BeanInfo beanInfo, String name ) {
		if( beanInfo == null )
			return null;

		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		return findPropertyDescriptor( pds, name );
	}

	/**
	 * The method performs a linear search.
	 */
	public static PropertyDescriptor findPropertyDescriptor( PropertyDescriptor[] pds, String name ) {
		if( pds == null )
			return null;

		// linear search for descriptor
		for( PropertyDescriptor pd : pds ) {
			// name must not be null. The first descriptor with an equal name wins.
			if( name.equals( pd.getName() ) )
				return pd;
		}
		return null;
	}

	public static Object[] getEnumerationValues( PropertyDescriptor pd ) {
		Object[] enumValues = (Object[]) pd.getValue( "enumerationValues" );
		// An empty array is reported as null, so callers need only one check.
		return (enumValues != null && enumValues.length > 0) ? enumValues : null;
	}

	/**
	 * Returns the icons for the "enumerationIcons" property of
	 * the given property descriptor.
	 */
	public static Icon[] getEnumerationIcons( PropertyDescriptor pd ) {
		Object enumIcons = pd.getValue( "enumerationIcons" );
		if( enumIcons == null )
			return null;

		// The value may hold ready icons or icon names. Names go through the shared cache, and any
		// other type yields null.
		if( enumIcons instanceof Icon[] )
			return (Icon[]) enumIcons;

		if( enumIcons instanceof String[] )
			return getCachedIcons( (String[]) enumIcons );

		return null;
	}

	public static Icon[] getCachedIcons( String[] iconNames ) {
		if( iconNames == null )
			return null;

		// use icon cache to avoid loading icons multiple times
		return iconCache.computeIfAbsent( iconNames, names -> {
			Icon[] icons = new Icon[names.length];
			for( int i = 0; i < names.length; i++ )
				icons[i] = (names[i] != null) ? new SelectableIcon( IconLoader.loadIcon( names[i] ) ) : SpacerIcon.DEFAULT_SPACER;
			return icons;
		} );
	}

	public static String getNameForValue( Object value, Object[] enumValues ) {
		return lookupByValue( value, enumValues, 0 );
	}

	public static String getNameForIntValue( int value, Object[] enumValues ) {
		return lookupByIntValue( value, enumValues, 0 );
	}

	public static String getDescriptionForValue( Object value, Object[] enumValues ) {
		return lookupByValue( value, enumValues, 2 );
	}

	public static String getDescriptionForIntValue( int value, Object[] enumValues ) {
		return lookupByIntValue( value, enumValues, 2 );
	}

	/**
	 * Looks up the first item in enumValues whose value equals <code>value</code> and
	 * returns element at offset <code>column</code>.
	 */
	private static String lookupByValue( Object value, Object[] enumValues, int column ) {
		// With {"A",1,"x","B",2,"y"} and column 0, value 2 misses at i=0 and matches at i=3,
		// returning "B". value must not be null.
		for( int i = 0; i < enumValues.length; i += 3 ) {
			if( value.equals( enumValues[i + 1] ) )
				return (String) enumValues[i + column];
		}
		return null;
	}

	/**
	 * Looks up the first item in enumValues whose (Integer) value equals <code>value</code> and
	 * returns element at offset <code>column</code>.
	 */
	private static String lookupByIntValue( int value, Object[] enumValues, int column ) {
		for( int i = 0; i < enumValues.length; i += 3 ) {
			// Each value slot must hold an Integer. Unlike lookupByValue, a miss returns the
			// number as text, so 7 with no match gives "7".
			if( ((Integer) enumValues[i + 1]).intValue() == value )
				return (String) enumValues[i + column];
		}
		return Integer.toString( value );
	}

	public static Object[] removeEntry( Object[] enumValues, Object itemToRemove ) {
		for( int i = 0; i < enumValues.length; i+=3 ) {
			// Matches by identity. With nine elements and a match at i=3, the new six-element
			// array takes elements 0–2 then 6–8. Without a match the same array comes back.
			if( enumValues[i+1] == itemToRemove ) {
				// found -> create new array without this item
				Object[] newEnumValues = new Object[enumValues.length - 3];
				System.arraycopy( enumValues, 0, newEnumValues, 0, i );
				System.arraycopy( enumValues, i + 3, newEnumValues, i, enumValues.length - i - 3 );
				return newEnumValues;
			}
		}
		return enumValues;
	}

	public static Class<?> getAdapterClass( Class<?> listenerClass ) {
		// first, try the adapter class named after the listener class
		String listenerClassName = listenerClass.getName();
		// The adapter name comes from swapping the suffix, e.g. java.awt.event.MouseListener
		// becomes java.awt.event.MouseAdapter.
		if( !listenerClassName.endsWith( "Listener" ) )
			return null;
		String adapterClassName = listenerClassName.substring( 0, listenerClassName.length() - "Listener".length() ) +
			"Adapter";

		ClassLoader cl = listenerClass.getClassLoader();
		// Bootstrap classes report a null loader, so the system loader is used instead.
		if( cl == null )
			cl = ClassLoader.getSystemClassLoader();

		try {
			Class<?> adapterClass = cl.loadClass( adapterClassName );
			// The class is accepted only if it implements the listener. Any loading error falls
			// through to the toolkits.
			if( listenerClass.isAssignableFrom( adapterClass ) )
				return adapterClass;
		} catch( Throwable ex ) {
			// ignored
		}

		// if not found, check with toolkits
		for( BeanRuntime toolkit : ToolkitRegistry.getToolkits() ) {
			// Every toolkit is asked here, regardless of isAssignableTo, and the first non-null
			// answer wins.
			Class<?> adapterClass = toolkit.getService( BeanInfoHelper.class ).getAdapterClass( listenerClass );
			if( adapterClass != null )
				return adapterClass;
		}

		return null;
	}

	public static boolean isSupportedClass( Class<?> listenerClass ) {
		for( BeanRuntime toolkit : ToolkitRegistry.getToolkits() ) {
			if( toolkit.isAssignableTo( listenerClass ) )
				return toolkit.getService( BeanInfoHelper.class ).isSupportedClass( listenerClass );
		}
		return false;
	}
}
