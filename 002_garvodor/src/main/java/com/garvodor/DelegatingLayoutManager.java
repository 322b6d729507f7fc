/*
 * Forwards every LayoutManager2 call unchanged to a wrapped layout manager, so a subclass
 * overrides only the calls it wants to change and inherits the rest. The constructor sets the
 * delegate, and setDelegate can replace it later. No method checks it for null, so it must be set
 * before a container adds components or lays out.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public abstract class DelegatingLayoutManager
	implements LayoutManager2
{
	/**
	 * Target of every forwarded call. Replacing it does not move components already registered
	 * with the previous delegate to the new one.
	 */
	private LayoutManager2 delegate;

	protected DelegatingLayoutManager(LayoutManager2 delegate) {
		this.delegate = delegate;
	}

	protected LayoutManager2 getDelegate() {
		return delegate;
	}

	protected void setDelegate(LayoutManager2 delegate) {
		this.delegate = delegate;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		delegate.addLayoutComponent( comp, constraints );
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		delegate.addLayoutComponent( name, comp );
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		delegate.removeLayoutComponent( comp );
	}

	@Override
	public void layoutContainer(Container parent) {
		delegate.layoutContainer( parent );
	}

	@Override
	public void invalidateLayout(Container target) {
		delegate.invalidateLayout( target );
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return delegate.minimumLayoutSize( parent );
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return delegate.preferredLayoutSize( parent );
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return delegate.maximumLayoutSize( target );
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return delegate.getLayoutAlignmentX( target );
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return delegate.getLayoutAlignmentY( target );
	}
}
