package com.garvodor;

import java.beans.BeanInfo;

/** {@link BeanClassChecker} checks and scores bean classes.<br>
 */
public interface BeanClassChecker
{
	/**
	 * Checks whether a loaded bean class is accepted.
	 */
	public boolean isLoadable( Class<?> beanClass );

	/**
	 * Returns whether the bean class is a container,
	 * or <code>null</code> if this can not be determined.
	 */
	public Boolean checkBean( Class<?> cls, BeanInfo beanInfo );

	/**
	 * Returns the score of a bean class.
	 *
	 * @param beanClass the bean class
	 * @param beanInfo the bean info of the class, or <code>null</code>
	 * @param selected whether the "Is container" check box is selected
	 * @return score
	 */
	public int getBeanScore( Class<?> beanClass, BeanInfo beanInfo, boolean selected );

	/**
	 * Resets the {@link BeanClassChecker} before a class is loaded.
	 */
	public void reset();

}
