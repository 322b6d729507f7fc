package com.garvodor;

import java.beans.BeanInfo;

/**
 * Inspector for java bean classes.
 */
public interface BeanInspector
{
	/**
	 * Test whether the provided class should be examined.
	 *
	 * @param beanClass the class to test
	 */
	boolean isAcceptable( Class<?> beanClass );

	/**
	 * Check a java bean class.
	 *
	 * @param beanClass the java bean class
	 * @param beanInfo the bean information of the java bean class
	 * @return the result or <code>null</code>
	 */
	Boolean checkBeanInfo(Class<?> beanClass, BeanInfo beanInfo);

	/**
	 * Compute a score for a java bean class.
	 *
	 * @param beanClass the java bean class
	 * @param beanInfo the bean information of the java bean class
	 * @param needProps additional flag
	 * @return the score
	 */
	int scoreBean(Class<?> beanClass, BeanInfo beanInfo, boolean needProps);

	/** Reset any inner state */
	void reset();
}
