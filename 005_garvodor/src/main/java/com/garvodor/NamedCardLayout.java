/*
 * CardLayout that also keeps a name-to-component map, so a card's name can be found from its
 * component. Adds and removes update the map before calling the superclass, and show switches
 * cards with the designer's look-and-feel defaults installed for the duration.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * {@link java.awt.CardLayout} that allows retrieving the name associated with a component.
 *
 */
class NamedCardLayout
	extends CardLayoutBase
{
	final ContainerHandler owner;

	NamedCardLayout(ContainerHandler owner) {
		this.owner = owner;
	}

	/** find name associated with the component */
	String findName(Component comp) {
		// Linear scan by identity; returns null when the component was never added.
		for (Map.Entry<String, Component> ac : componentsByName.entrySet())
			if (ac.getValue() == comp)
				return ac.getKey();
		return null;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Reusing a name replaces the old component in the map.
		componentsByName.put(name, comp);
		super.addLayoutComponent(name, comp);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// Only the first entry holding this component is removed, even if it was added under
		// several names.
		for( Iterator<Component> i = componentsByName.values().iterator(); i.hasNext(); ) {
			if( i.next() == comp ) {
				i.remove();
				break;
			}
		}
		super.removeLayoutComponent(comp);
	}

	@Override
	public void show(Container parent, String name) {
		// install look-and-feel defaults
		Object old = LookAndFeelManager.installDefaults( owner.getDesigner().getDesigner().getLookAndFeel() );
		try {
			super.show(parent, name);
		} finally {
			// Restored in finally, so defaults are reset even if show throws.
			LookAndFeelManager.restoreDefaults( old );
		}
	}

	private final HashMap<String,Component> componentsByName = new HashMap<String,Component>();
}
