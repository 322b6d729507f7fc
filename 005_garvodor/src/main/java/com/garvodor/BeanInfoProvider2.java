/*
 * Declares four queries an implementer answers about a bean's BeanInfo or class, including
 * visibility and label.
 */
package com.garvodor;

import java.beans.BeanInfo;

public interface BeanInfoProvider2
{
	public Boolean isVisible( BeanInfo beanInfo );

	public String getBeanLabel( BeanInfo beanInfo );

	public Class<?> getBeanClass( Class<?> cls );

	public boolean isBeanClass( Class<?> cls );
}
