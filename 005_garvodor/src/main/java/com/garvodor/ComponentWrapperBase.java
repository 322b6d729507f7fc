/*
 * Adapts a form model component to MigLayout's ComponentWrapper, so the layout engine can read the
 * component's parent, name and kind while no Swing component exists. Every geometry and screen
 * query answers a fixed value and setBounds discards what MigLayout computes, so only the grid
 * cells of the layout are of use. Wrappers are cheap and may be created anew on each call, because
 * equals and hashCode both depend only on which component is wrapped.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.PlatformDefaults;

/**
 * Wraps a form model component for MigLayout, so that MigLayout's grid places the components of a
 * form container into cells (see {@link LayoutGridBuilder}). A model component has no size and no
 * screen; two wrappers of the same component are equal, as MigLayout looks the constraints of
 * a component up by its wrapper.
 */
class ComponentWrapperBase
	implements ComponentWrapper
{
	private final FormComponent component;

	ComponentWrapperBase( FormComponent component ) {
		this.component = component;
	}

	@Override
	public Object getComponent() {
		return component;
	}

	@Override
	public ContainerWrapper getParent() {
		FormContainer parent = component.getParent();
		// A fresh parent wrapper is built on each call; a component with no parent gives null.
		return (parent != null) ? new FormContainerWrapper( parent ) : null;
	}

	@Override public int getX() { return 0; }
	@Override public int getY() { return 0; }
	@Override public int getWidth() { return 0; }
	@Override public int getHeight() { return 0; }
	@Override public int getScreenLocationX() { return 0; }
	@Override public int getScreenLocationY() { return 0; }
	@Override public int getMinimumWidth( int hHint ) { return 0; }
	@Override public int getMinimumHeight( int wHint ) { return 0; }
	@Override public int getPreferredWidth( int hHint ) { return 0; }
	@Override public int getPreferredHeight( int wHint ) { return 0; }
	/**
	 * Minimum and preferred sizes are 0 but the maximum is Short.MAX_VALUE, so the component never
	 * limits how far its cell can grow.
	 */
	@Override public int getMaximumWidth( int hHint ) { return Short.MAX_VALUE; }
	@Override public int getMaximumHeight( int wHint ) { return Short.MAX_VALUE; }
	@Override public void setBounds( int x, int y, int width, int height ) {}
	@Override public boolean isVisible() { return true; }
	/**
	 * With hasBaseline false and -1 here, the component takes no part in baseline alignment.
	 */
	@Override public int getBaseline( int width, int height ) { return -1; }
	@Override public boolean hasBaseline() { return false; }
	@Override public float getPixelUnitFactor( boolean isHor ) { return 1f; }
	@Override public int getHorizontalScreenDPI() { return PlatformDefaults.getDefaultDPI(); }
	@Override public int getVerticalScreenDPI() { return PlatformDefaults.getDefaultDPI(); }
	@Override public int getScreenWidth() { return 0; }
	@Override public int getScreenHeight() { return 0; }
	@Override public int[] getVisualPadding() { return null; }
	@Override public void paintDebugOutline( boolean showVisualPadding ) {}
	@Override public int getContentBias() { return -1; }

	@Override
	public String getLinkId() {
		// Constraints that refer to another component by id find it by its form name.
		return component.getName();
	}

	@Override
	public int getLayoutHashCode() {
		// Identity-based, so this value changes only when a different component object is wrapped,
		// never when the component's properties change.
		return System.identityHashCode( component );
	}

	@Override
	public int getComponentType( boolean disregardScrollPane ) {
		return (component instanceof FormContainer) ? TYPE_CONTAINER : TYPE_UNKNOWN;
	}

	@Override
	public boolean equals( Object obj ) {
		// Compares the wrapped objects with ==, not with their own equals.
		return obj instanceof ComponentWrapperBase && ((ComponentWrapperBase)obj).component == component;
	}

	@Override
	public int hashCode() {
		// Matches equals: two wrappers of one component get the same hash.
		return System.identityHashCode( component );
	}
}
