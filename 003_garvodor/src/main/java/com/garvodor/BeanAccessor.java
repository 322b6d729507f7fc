package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Access to the bean classes of a form: loads them with the class loader of the designer's
 * project and answers their bean infos, property descriptors, names and icons.
 */
public class BeanAccessor
	implements BeanInfoLookup
{
	private final DesignContext designer;

	public BeanAccessor( DesignContext designer ) {
		this.designer = designer;
	}

	public Class<?> loadClass( String className )
		throws ClassNotFoundException
	{
		return Class.forName( className, false, designer.getClassLoader() );
	}

	/**
	 * The class, or null if it can't be loaded.
	 */
	public Class<?> findClass( String className ) {
		try {
			return loadClass( className );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	/**
	 * The (cached) bean info of the class; null if introspection fails (the error is reported).
	 */
	@Override
	public BeanInfoEx getBeanInfo( Class<?> beanClass ) {
		try {
			return IntrospectorEx.getBeanInfoEx( beanClass );
		} catch( IntrospectionException ex ) {
			designer.reportError( null, ex.getMessage(), ex );
			return null;
		}
	}

	@Override
	public Class<?> getClassByName( String className ) {
		return findClass( className );
	}

	@Override
	public boolean hasClass( String className ) {
		return findClass( className ) != null;
	}

	/**
	 * The bean info of the named class; null if the class can't be loaded.
	 */
	@Override
	public BeanInfoEx getBeanInfoByName( String className ) {
		Class<?> cls = findClass( className );
		return (cls != null) ? getBeanInfo( cls ) : null;
	}

	/**
	 * The property descriptors of the bean class, or null if it can't be loaded.
	 */
	public PropertyDescriptor[] getPropertyDescriptors( String className ) {
		Class<?> cls = findClass( className );
		BeanInfoEx beanInfo = (cls != null) ? getBeanInfo( cls ) : null;
		return (beanInfo != null) ? beanInfo.getPropertyDescriptors() : null;
	}

	/**
	 * The class name as shown in the designer: without its package.
	 */
	public String formatClassName( String className ) {
		if( className == null )
			return null;
		int dot = className.lastIndexOf( '.' );
		return (dot >= 0) ? className.substring( dot + 1 ) : className;
	}

	/**
	 * The full class name, and a note if the class can't be loaded.
	 */
	public String getClassTooltip( String className ) {
		if( className == null )
			return null;
		return (findClass( className ) != null)
			? className
			: className + " (class not found)";
	}

	/**
	 * The 16x16 icon of the bean class from its bean info, or null.
	 */
	public Icon getIcon( String className ) {
		Class<?> cls = findClass( className );
		if( cls == null )
			return null;
		BeanInfoEx beanInfo = getBeanInfo( cls );
		Image image = (beanInfo != null) ? beanInfo.getIcon( BeanInfo.ICON_COLOR_16x16 ) : null;
		return (image != null) ? new ImageIcon( image ) : null;
	}
}
