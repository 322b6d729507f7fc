package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

/**
 * Base class for bean info classes.
 */
public abstract class BeanInfoBase extends SimpleBeanInfo
	implements BeanFeatureKeys
{
	/**
	 * Shared empty array; no method descriptors are exposed.
	 */
	private static final MethodDescriptor[] NO_METHODS = {};

	private final Class<?> beanClass;

	private BeanDescriptor beanDescriptor;
	private PropertyDescriptor[] propertyDescriptors;

	public BeanInfoBase( Class<?> beanClass ) {
		this.beanClass = beanClass;
	}

	/**
	 * For the table-form bean infos of the JDK classes, found by the introspector by name:
	 * swing.beaninfo.awt.XBeanInfo describes java.awt.X, swing.beaninfo.swing.XBeanInfo javax.swing.X.
	 */
	protected BeanInfoBase() {
		String name = getClass().getName();
		String pkg = name.substring( 0, name.lastIndexOf( '.' ) );
		String simpleName = name.substring( pkg.length() + 1, name.length() - "BeanInfo".length() );
		String beanPkg = pkg.endsWith( ".awt" ) ? "java.awt." : "javax.swing.";
		try {
			beanClass = Class.forName( beanPkg + simpleName );
		} catch( ClassNotFoundException ex ) {
			throw new IllegalStateException( ex );
		}
	}

	@Override
	public BeanDescriptor getBeanDescriptor() {
		// A subclass may return null; a plain descriptor for the bean class is then used and
		// cached.
		if( beanDescriptor == null ) {
			beanDescriptor = createBeanDescriptor();
			if( beanDescriptor == null )
				beanDescriptor = new BeanDescriptor( beanClass );
		}
		return beanDescriptor;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// A null result is not cached, so a failed build is retried on the next call.
		if( propertyDescriptors == null )
			propertyDescriptors = createPropertyDescriptors();
		return propertyDescriptors;
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return NO_METHODS;
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// include the bean info of the superclass
			BeanInfoEx compBI = IntrospectorEx.getBeanInfoEx( beanClass.getSuperclass() );
			return new BeanInfo[] { compBI };
		} catch( IntrospectionException ex ) {
			return null;
		}
	}

	/**
	 * Create a {@link #buildBeanDescriptor(Object[]) bean descriptor} for the
	 * bean for which this BeanInfo class is defined.
	 */
	protected BeanDescriptor createBeanDescriptor() {
		Object[] classInfo = getClassInfo();
		return (classInfo != null) ? buildBeanDescriptor( classInfo ) : null;
	}

	/**
	 * Create a {@link #buildPropertyDescriptors(Object[][]) property descriptors}
	 * for the bean for which this BeanInfo class is defined.
	 */
	protected PropertyDescriptor[] createPropertyDescriptors() {
		// An empty table defines no attributes: the introspector then analyzes the class itself.
		Object[][] propertyInfo = getPropertyInfo();
		return (propertyInfo != null && propertyInfo.length > 0) ? buildPropertyDescriptors( propertyInfo ) : null;
	}

	/**
	 * The class attributes of a table-form bean info: name/value pairs.
	 */
	public Object[] getClassInfo() {
		return null;
	}

	/**
	 * The property rows of a table-form bean info: each a property name and name/value pairs.
	 */
	public Object[][] getPropertyInfo() {
		return null;
	}

	/**
	 * Create a bean descriptor from a list of description key/value pairs.	
	 */
	protected BeanDescriptor buildBeanDescriptor( Object[] attributes ) {
		BeanDescriptor beanDescriptor = new BeanDescriptor( beanClass );
		applyBeanAttributes( beanDescriptor, attributes );
		return beanDescriptor;
	}

	/**
	 * Build property descriptors from a list of descriptions.
	 */
	protected PropertyDescriptor[] buildPropertyDescriptors( Object[][] descriptions ) {
		try {
			// Each row holds the property name at index 0 followed by key/value pairs.
			PropertyDescriptor[] descriptors = new PropertyDescriptor[ descriptions.length ];
			int index = 0;
			for( Object[] desc : descriptions ) {
				PropertyDescriptor descriptor = findProperty( (String)desc[0], beanClass );
				applyPropertyAttributes( descriptor, desc );
				descriptors[index++] = descriptor;
			}
			if( index != descriptors.length ) {
				PropertyDescriptor[] descriptors2 = new PropertyDescriptor[ index ];
				System.arraycopy( descriptors, 0, descriptors2, 0, index );
				descriptors = descriptors2;
			}
			return descriptors;
		} catch( IntrospectionException ex ) {
			// One unresolvable property makes the whole result null.
			return null;
		}
	}

	private PropertyDescriptor findProperty( String name, Class<?> clazz ) throws IntrospectionException {
		// The standard constructor needs a getter and a setter; the fallback builds a read-only
		// descriptor from an "is" or "get" getter.
		try {
			return new PropertyDescriptor( name, clazz );
		} catch( IntrospectionException ex ) {
			Method getter = null;
			try {
				getter = clazz.getMethod( StringUtils2.capitalize( "is", name ) );
			} catch( Exception ex2 ) {
				try {
					getter = clazz.getMethod( StringUtils2.capitalize( "get", name ) );
				} catch( Exception ex3 ) {
					/* ignore */
				}
			}
			if( getter == null )
				throw new IntrospectionException( "Can not find getter for " + name + " property." );
			return new PropertyDescriptor( name, getter, null );
		}
	}

	/**
	 * Used in bean descriptions.
	 */
	static void applyBeanAttributes( BeanDescriptor descriptor, Object[] attributes ) {
		// A flat key/value list from index 0; an odd length throws ArrayIndexOutOfBoundsException.
		for( int i = 0; i < attributes.length; i+=2 ) {
			applyFeatureAttribute( descriptor, attributes[i], attributes[i+1] );
		}
	}

	/**
	 * Used in property descriptions only.
	 */
	static void applyPropertyAttributes( PropertyDescriptor descriptor, Object[] attributes ) {
		// Starts at 1 because index 0 is the property name.
		for( int i = 1; i < attributes.length; i+=2 ) {
			applyPropertyAttribute( descriptor, attributes[i], attributes[i+1] );
		}
	}

	static void applyPropertyAttribute( PropertyDescriptor descriptor, Object attributes, Object o ) {
		// Keys are compared by identity, so they must be the interned literals; a key built at
		// runtime falls through to the generic value.
		if( attributes == "bound" )
			descriptor.setBound( (Boolean) o );
		else if( attributes == "constrained" )
			descriptor.setConstrained( (Boolean) o );
		else if( attributes == "propertyEditorClass" )
			descriptor.setPropertyEditorClass( (Class<?>) o );
		else
			applyFeatureAttribute( descriptor, attributes, o );
	}

	/**
	 * Used in property and bean descriptions.
	 */
	static void applyFeatureAttribute( FeatureDescriptor descriptor, Object attributes, Object o ) {
		if( attributes == "displayName" )
			descriptor.setDisplayName( (String) o );
		else if( attributes == "expert" )
			descriptor.setExpert( (Boolean) o );
		else if( attributes == "hidden" )
			descriptor.setHidden( (Boolean) o );
		else if( attributes == "preferred" )
			descriptor.setPreferred( (Boolean) o );
		else if( attributes == "shortDescription" )
			descriptor.setShortDescription( (String) o );
		else
			descriptor.setValue( (String) attributes, o );
	}


	//---- helpers ------------------------------------------------------------

	/**
	 * Used in property descriptions only.
	 */
	static Object getAttribute( Object[] descriptions, String key ) {
		for( int i = 1; i < descriptions.length; i += 2 ) {
			if( descriptions[i] == key ) // key is interned
				return descriptions[i + 1];
		}
		return null;
	}

	static boolean isReadOnlyAttribute( Object[] descriptions ) {
		return Boolean.TRUE.equals( getAttribute( descriptions, "readOnly" ) );
	}

	static boolean isHiddenAttribute( Object[] descriptions ) {
		return Boolean.TRUE.equals( getAttribute( descriptions, "hidden" ) );
	}

	static long getSinceVersion( Object[] descriptions ) {
		Object version = getAttribute( descriptions, "since" );
		// "since" maps "8" and "9" to version constants; any other value or a missing key gives 0.
		return ((version == "8")?PlatformInfo.JAVA_1_8:
			   ((version == "9")?PlatformInfo.JAVA_9:0));
	}
}
