/*
 * Singleton BeanInspector with Swing rules. Windows always count as containers, other AWT
 * containers use the bean's isContainer value, and everything else does not. scoreBean ranks
 * windows 2, non-components 3, and containers and components 0 or 1.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.BeanInfo;

import javax.swing.JComponent;

public class SwingBeanRules implements BeanInspector {
	public static final SwingBeanRules INSTANCE = new SwingBeanRules();

	private SwingBeanRules(){}

	@Override
	public Boolean checkBeanInfo( Class<?> cls, BeanInfo bi ) {
		if( Window.class.isAssignableFrom( cls ) )
			return true;
		if( Container.class.isAssignableFrom( cls ) )
			return (Boolean) BeanInfoUtils.getBeanValue( bi, "isContainer" );
		return false;
	}

	@Override
	public int scoreBean( Class<?> cls, BeanInfo bi, boolean contains ) {
		if( Window.class.isAssignableFrom( cls ) )
			return 2;

		if( Container.class.isAssignableFrom( cls ) ) {
			Boolean containerOverride = (Boolean) BeanInfoUtils.getBeanValue( bi, "isContainer" );
			// A Container scores 1 when isContainer is true or, with no such value, when contains
			// is true.
			return (containerOverride != null ? containerOverride : contains) ? 1 : 0;
		}

		if( Component.class.isAssignableFrom( cls ) )
			return contains ? 1 : 0;

		return 3;
	}

	@Override
	public void reset() {
		LookAndFeelManager.removeComponentUIClasses();
	}

	@Override
	public boolean isAcceptable( Class<?> cls ) {
		// exclude AWT components that are neither JComponents nor windows
		return !(Component.class.isAssignableFrom( cls ) &&
			!JComponent.class.isAssignableFrom( cls ) &&
			!Window.class.isAssignableFrom( cls ));
	}
}
