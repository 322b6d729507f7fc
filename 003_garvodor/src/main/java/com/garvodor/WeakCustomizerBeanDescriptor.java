/*
 * BeanDescriptor whose customizer class can be replaced later and is then held only through a weak
 * reference, so that class can be garbage collected.
 */
package com.garvodor;

import java.beans.BeanDescriptor;
import java.lang.ref.WeakReference;

class WeakCustomizerBeanDescriptor
	extends BeanDescriptor
{
	private WeakReference<Class<?>> customizerRef;

	public WeakCustomizerBeanDescriptor( Class<?> beanClass, Class<?> customizerClass )
	{
		super( beanClass, customizerClass );
	}

	@Override
	public Class<?> getCustomizerClass()
	{
		// Until setCustomizerClass receives a non-null class, the constructor's customizer is
		// returned; after that, null is returned once the class has been collected.
		return (customizerRef != null) ? customizerRef.get() : super.getCustomizerClass();
	}

	void setCustomizerClass( Class<?> customizerClass )
	{
		customizerRef = (customizerClass != null) ? new WeakReference<Class<?>>( customizerClass ) : null;
	}
}
