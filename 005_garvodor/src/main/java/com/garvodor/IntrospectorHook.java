package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.beans.BeanInfo;

/**
 * The designer's introspector hook (set by {@link BeanInfoSetup}): completes the bean info
 * of each introspected class with {@link BeanInfoHelper} (the properties of interfaces, the
 * choices of enum properties and the BeanInfo annotations of the class chain).
 */
class IntrospectorHook implements IntrospectorEx.Hook {

	@Override
	public BeanInfo beanInfoCreated( Class<?> beanClass, BeanInfo beanInfo ) {
		ComponentBeanInfo builder = new ComponentBeanInfo( beanClass, beanInfo );
		BeanInfoHelper.addInterfaceProperties( beanClass, builder );
		BeanInfoHelper.applyProperties( beanClass, builder );
		return builder;
	}
}
