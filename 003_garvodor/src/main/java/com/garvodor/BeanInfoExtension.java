package com.garvodor;

import java.beans.BeanInfo;

/**
 * Per-toolkit answers for BeanInfoUtils. That class asks the extension of the first toolkit whose
 * isSupportedClass accepts the bean, except for findAdapterClass, which asks every toolkit.
 */
public interface BeanInfoExtension
{
	/**
	 * Returns whether the given bean class is a container.
	 *
	 * @return Returns whether the given bean class is a container or
	 *         <code>null</code> if definition is not in BeanInfo
	 */
	Boolean getContainerFlag( BeanInfo beanInfo );

	/**
	 * Returns the palette category of a bean.
	 *
	 * @param beanInfo the bean information
	 */
	String getPaletteCategory( BeanInfo beanInfo );

	/**
	 * Find adapter class for listener class.
	 *
	 * @param listenerClass listener
	 * @return adapter, <code>null</code> if adapter does not exist or
	 *         is not recognized
	 */
	Class<?> findAdapterClass( Class<?> listenerClass );

	/**
	 * Returns whether the given bean class is supported in forms.
	 */
	boolean isDesignSupported( Class<?> beanClass );
}
