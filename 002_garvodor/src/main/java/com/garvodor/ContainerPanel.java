/*
 * Routes every add overload into the first empty slot of the DividedPanel, first, then middle,
 * then last, ignoring index and constraints; a fourth add throws IllegalStateException.
 */
package com.garvodor;

import com.garvodor.annotations.BeanInfo;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Container that places added components into its first, middle and
 * last slot, in this order.
 */
@BeanInfo(isContainer=true)
public
class ContainerPanel
	extends DividedPanel
{
	public
	ContainerPanel() {
		super( false, true );
	}

	@Override
	public Component
	add( Component comp ) {
		placeComponent( comp );
		return( comp );
	}

	@Override
	public Component
	add( Component comp, int index ) {
		placeComponent( comp );
		return( comp );
	}

	@Override
	public void
	add( Component comp, Object constraints ) {
		placeComponent( comp );
	}

	@Override
	public void
	add( Component comp, Object constraints, int index ) {
		placeComponent( comp );
	}

	/**
	 * Slot order follows call order only. Each component is cast to JComponent, so a plain AWT
	 * Component fails with ClassCastException.
	 */
	private void
	placeComponent( Component comp ) {
		if( getFirstComponent() == null )
			setFirstComponent( (JComponent)comp );
		else if( getMiddleComponent() == null )
			setMiddleComponent( (JComponent)comp );
		else if( getLastComponent() == null )
			setLastComponent( (JComponent)comp );
		else
			throw new IllegalStateException();
	}
}
