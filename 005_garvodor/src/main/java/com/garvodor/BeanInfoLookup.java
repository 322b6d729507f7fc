package com.garvodor;

import com.garvodor.runtime.Lookup;

/**
 * Lookup for BeanInfo classes of javax.swing.* and java.awt.* classes.
 */
public class BeanInfoLookup
	extends Lookup<ComponentBeanInfo,Object>
{
	public static final BeanInfoLookup INSTANCE = new BeanInfoLookup();

	private BeanInfoLookup() {
		// singleton
	}

	/**
	 *
	 * @param     beanClass   the class for which a BeanInfo is needed.
	 * @return    BeanInfo class for the specified class, or null.
	 */
	@Override
	public Class<? extends ComponentBeanInfo> lookupClass( Class<? extends Object> beanClass ) {
		// compute fully qualified name of BeanInfo class
		String className = beanClass.getName();
		String beanInfoClassName;
		// Only javax.swing.* and java.awt.* classes get a BeanInfo. For example,
		// javax.swing.JButton maps to com.garvodor.swing.beaninfo.swing.JButtonBeanInfo.
		if( className.startsWith( "javax.swing." ) ) {
			beanInfoClassName = "com.garvodor.swing.beaninfo.swing." +
				StringUtils.getSimpleClassName( className ) + "BeanInfo";
		}
		else if( className.startsWith( "java.awt." ) ) {
			beanInfoClassName = "com.garvodor.swing.beaninfo.awt." +
				StringUtils.getSimpleClassName( className ) + "BeanInfo";
		}
		else
			return null;

		// load BeanInfo class
		try {
			// Any failure to load, including a missing class, means no BeanInfo and yields null.
			return (Class<? extends ComponentBeanInfo>) getClass().getClassLoader().loadClass( beanInfoClassName );
		} catch( Exception ex ) {
			return null;
		}
	}
}
