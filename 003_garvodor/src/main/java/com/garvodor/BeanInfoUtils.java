package com.garvodor;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * Utilities for working with {@link BeanInfo} objects.
 */
public final class BeanInfoUtils
{
	/**
	 * Convenience method for getting bean descriptor
	 * (returns <code>null</code> if <code>beanInfo</code> is <code>null</code>).
	 */
	public static BeanDescriptor getBeanDescriptor( BeanInfo beanInfo ) {
		return (beanInfo != null) ? beanInfo.getBeanDescriptor() : null;
	}

	/**
	 * Convenience method for getting bean class
	 * (returns <code>null</code> if <code>beanInfo</code> is <code>null</code>).
	 */
	public static Class<?> getBeanClass( BeanInfo beanInfo ) {
		BeanDescriptor bd = getBeanDescriptor( beanInfo );
		return (bd != null) ? bd.getBeanClass() : null;
	}

	/**
	 * Returns whether the given bean class is a container.
	 */
	public static boolean isContainer( BeanInfo beanInfo ) {
		Boolean container = (Boolean) getBeanValue( beanInfo, "isContainer" );
		// An absent isContainer value counts as false.
		return container != null ? container : false;
	}

	/**
	 * Returns whether the given bean class is a container.
	 *
	 * @return Returns whether the given bean class is a container or
	 *         <code>null</code> if definition is not in BeanInfo
	 */
	public static Boolean getContainerFlag( BeanInfo beanInfo ) {
		// Only the first toolkit that supports the class answers; null when none does.
		Class<?> beanClass = getBeanClass( beanInfo );

		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			if( toolkit.isSupportedClass( beanClass ) ) {
				BeanInfoExtension bid = toolkit.createInstances( BeanInfoExtension.class );
				return bid.getContainerFlag( beanInfo );
			}
		}
		return null;
	}

	/**
	 * Returns the palette category of a bean.
	 */
	public static String getPaletteCategory( BeanInfo beanInfo ) {
		Class<?> beanClass = getBeanClass( beanInfo );
		if( beanClass == null )
			return null;

		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			if( toolkit.isSupportedClass( beanClass ) ) {
				BeanInfoExtension bid = toolkit.createInstances( BeanInfoExtension.class );
				return bid.getPaletteCategory( beanInfo );
			}
		}

		return null;
	}

	/**
	 * Convenience method for getting bean descriptor values
	 * (returns <code>null</code> if <code>beanInfo</code> is <code>null</code>).
	 */
	public static Object getBeanValue( BeanInfo beanInfo, String key ) {
		BeanDescriptor bd = getBeanDescriptor( beanInfo );
		return (bd != null) ? bd.getValue( key ) : null;
	}

	/**
	 * Convenience method for getting property descriptors from bean information
	 * (returns <code>null</code> if <code>beanInfo</code> is <code>null</code>).
	 */
	public static PropertyDescriptor getPropertyDescriptor( BeanInfo beanInfo, String name ) {
		return (beanInfo != null)
			? findPropertyDescriptor( beanInfo.getPropertyDescriptors(), name )
			: null;
	}

	/**
	 * Find property descriptor in array.
	 */
	public static PropertyDescriptor findPropertyDescriptor( PropertyDescriptor[] pds, String name ) {
		if( pds == null )
			return null;

		for( PropertyDescriptor pd : pds )
			if( name.equals( pd.getName() ) )
				return pd;

		return null;
	}

	/**
	 * Convenience method for getting enumeration values of a property.
	 *
	 * The enumerationValues array consists of triples:<ul>
	 *   <li>name</li>
	 *   <li>property value</li>
	 *   <li>label</li>
	 * </ul>
	 *
	 *
	 * @param pd  the property descriptor with enumeration values
	 * @return array of enumeration values or <code>null</code> if there are none
	 */
	public static Object[] getEnumerationValues( PropertyDescriptor pd ) {
		// An empty array is reported as null, so callers need to test only for null.
		Object[] values = (Object[]) pd.getValue( "enumerationValues" );
		return (values != null && values.length > 0) ? values : null;
	}

	/**
	 * Lookup name of an enumeration value.
	 *
	 * @return the name that corresponds to the given value or
	 *         <code>null</code> if there is no value
	 */
	public static String lookupName( Object value, Object[] enumerationValues ) {
		// enumerationValues is a flat array of name, value, label triples. Matching uses the value
		// slot, and column 0 returns the name while column 2 returns the label; for example
		// {"LEFT", 2, "Left"} gives the name "LEFT" for 2.
		return lookupColumn( value, enumerationValues, 0 );
	}

	/**
	 * Lookup name of an enumeration value.
	 *
	 * @return the name that corresponds to the given value or
	 *         the value as string if there is no such value
	 */
	public static String lookupName( int value, Object[] enumerationValues ) {
		// Unlike the Object variant, a value that is not listed comes back as its number, for
		// example 7 gives "7".
		return lookupColumnByInt( value, enumerationValues, 0 );
	}

	/**
	 * Lookup label of an enumeration value.
	 *
	 * @return the label that corresponds to the given value or
	 *         <code>null</code> if there is no value
	 */
	public static String lookupLabel( Object value, Object[] enumerationValues ) {
		return lookupColumn( value, enumerationValues, 2 );
	}

	/**
	 * Lookup label of an enumeration value.
	 *
	 * @return the label that corresponds to the given value or
	 *         the value as string if there is no such value
	 */
	public static String lookupLabel( int value, Object[] enumerationValues ) {
		return lookupColumnByInt( value, enumerationValues, 2 );
	}

	/**
	 * Removes the first triple whose value is the same object (identity, not equals). For 9 slots
	 * and a match at i = 3, slots 0 to 2 and 6 to 8 go into a new 6-slot array. Without a match,
	 * the input array itself is returned.
	 */
	public static Object[] removeEntry( Object[] enumerationValues, Object value ) {
		for( int i = 0; i < enumerationValues.length; i += 3 ) {
			if( enumerationValues[i + 1] == value ) {
				Object[] newEnumerationValues = new Object[enumerationValues.length - 3];
				System.arraycopy( enumerationValues, 0, newEnumerationValues, 0, i );
				System.arraycopy( enumerationValues, i + 3, newEnumerationValues, i, enumerationValues.length - i - 3 );
				return newEnumerationValues;
			}
		}
		return enumerationValues;
	}

	private static String lookupColumn( Object value, Object[] enumerationValues, int column ) {
		for( int i = 0; i < enumerationValues.length; i += 3 ) {
			// value must be non-null, since equals is called on it.
			if( value.equals( enumerationValues[i + 1] ) )
				return (String) enumerationValues[i + column];
		}
		return null;
	}

	private static String lookupColumnByInt( int value, Object[] enumerationValues, int column ) {
		for( int i = 0; i < enumerationValues.length; i += 3 ) {
			// Every value slot must hold an Integer, or the cast fails.
			if( ((Integer)enumerationValues[i + 1]) == value )
				return (String) enumerationValues[i + column];
		}
		return Integer.toString( value );
	}

	/**
	 * Find adapter class for listener class.
	 *
	 * @param listenerClass listener
	 * @return adapter, <code>null</code> if adapter does not exist or
	 *         is not recognized
	 */
	public static Class<?> findAdapterClass( Class<?> listenerClass ) {
		// check listener name
		String listenerClassName = listenerClass.getName();
		// Naming convention: for example java.awt.event.MouseListener maps to
		// java.awt.event.MouseAdapter.
		if( !listenerClassName.endsWith( "Listener" ) )
			return null;

		// compute adapter name
		String adapterClassName = listenerClassName.substring( 0, listenerClassName.length() - "Listener".length() ) + "Adapter";

		// try to load adapter class
		ClassLoader loader = listenerClass.getClassLoader();
		// Classes from the bootstrap loader report a null loader, so the system loader is used
		// instead.
		if( loader == null )
			loader = ClassLoader.getSystemClassLoader();
		try {
			Class<?> adapterClass = loader.loadClass( adapterClassName );
			// The candidate is accepted only if it implements the listener; any load failure falls
			// through to the toolkits.
			if( listenerClass.isAssignableFrom( adapterClass ) )
				return adapterClass;
		} catch( Throwable ex ) {
			// ignore
		}

		// Unlike the other lookups, this asks every toolkit regardless of supported classes, and
		// the first non-null answer wins.
		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			BeanInfoExtension bid = toolkit.createInstances( BeanInfoExtension.class );
			Class<?> adapterClass = bid.findAdapterClass( listenerClass );
			if( adapterClass != null )
				return adapterClass;
		}

		return null;
	}

	/**
	 * Returns whether the given bean class is supported in forms.
	 */
	public static boolean isDesignSupported( Class<?> beanClass ) {
		// Only the first toolkit that supports the class decides; false if none does.
		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			if( toolkit.isSupportedClass( beanClass ) ) {
				BeanInfoExtension bid = toolkit.createInstances( BeanInfoExtension.class );
				return bid.isDesignSupported( beanClass );
			}
		}
		return false;
	}
}
