/*
 * Shared resolver that classifies bean classes by their AWT type. Window is checked before
 * Container everywhere, because every Window is also a Container. Plain containers defer to the
 * container flag from BeanInfoUtils, and overrideDefault is the fallback when that flag is null.
 * Non-components get FALSE from lookupFlag and index 3 from lookupIndex.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.BeanInfo;

import javax.swing.JComponent;

public class ContainerRules
	implements BeanPropertyResolver
{
	public static final ContainerRules INSTANCE = new ContainerRules();

	private ContainerRules() {
	}

	@Override
	public Boolean lookupFlag( Class<?> key, BeanInfo info ) {
		if( Window.class.isAssignableFrom( key ) )
			return Boolean.TRUE;
		if( Container.class.isAssignableFrom( key ) )
			return BeanInfoUtils.getContainerFlag( info );
		return Boolean.FALSE;
	}

	@Override
	public int lookupIndex( Class<?> key, BeanInfo info, boolean overrideDefault ) {
		if( Window.class.isAssignableFrom( key ) )
			return 2;
		if( Container.class.isAssignableFrom( key ) ) {
			Boolean b = BeanInfoUtils.getContainerFlag( info );
			// If a container's bean info has no flag, overrideDefault decides: a null flag with
			// overrideDefault true yields 1.
			boolean container = (b != null) ? b : overrideDefault;
			return container ? 1 : 0;
		} else if( Component.class.isAssignableFrom( key ) ) {
			return overrideDefault ? 1 : 0;
		} else
			return 3;
	}

	@Override
	public void reset() {
		ComponentUtils.purgeLafClasses();
	}

	@Override
	public boolean isIgnored( Class<?> key ) {
		// AWT components that are neither Swing components nor windows
		if( Component.class.isAssignableFrom( key ) && !JComponent.class.isAssignableFrom( key ) &&
			!Window.class.isAssignableFrom( key ) )
			return false;
		else {
			// This is reached for Swing components, windows and non-component classes alike.
			return true;
		}
	}
}
