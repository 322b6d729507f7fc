package com.garvodor;

import java.beans.BeanInfo;

//---- interface BeanPropertyResolver -------------------------------------

/** Resolves information about bean classes */
public interface BeanPropertyResolver
{
	/** Returns an index for the given bean class */
	int lookupIndex( Class<?> beanClass, BeanInfo beanInfo, boolean isFlag );

	/**
	 * lookup bean flag value, else {@code null}
	 */
	Boolean lookupFlag( Class<?> beanClass, BeanInfo beanInfo );

	/** Resets this resolver */
	void reset();

	/** Returns {@code true} if the specified bean class is ignored */
	boolean isIgnored( Class<?> beanClass );
}
