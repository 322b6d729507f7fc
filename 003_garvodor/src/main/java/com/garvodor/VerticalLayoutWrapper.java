package com.garvodor;

import java.awt.Container;
import java.awt.Dimension;

import org.jdesktop.swingx.VerticalLayout;

//---- class VerticalLayoutWrapper ------------------------------------------

/**
 * {@link VerticalLayout} that notifies its owner about computed sizes and performed layouts.
 *
 */
class VerticalLayoutWrapper
	extends VerticalLayout
{
	VerticalLayoutWrapper(VerticalLayoutSupport owner) {
		this.owner = owner;
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		Dimension size = super.preferredLayoutSize( parent );
		// The owner sees every computed preferred size; that same object is returned.
		owner.updatePreferredSize( parent, size );
		return size;
	}

	@Override
	public void layoutContainer( Container parent ) {
		// Cleared before layout, so the cache is dropped even if the layout fails.
		owner.cachedLayout = null;

		try {
			super.layoutContainer( parent );
			// layoutDone runs only on success. Any Throwable, including Errors, is reported under
			// the container's name and not rethrown.
			owner.layoutDone( parent );
		} catch( Throwable ex ) {
			// report exceptions instead of propagating them
			owner.getDesigner().getDesigner().reportError( owner.getContainer().getName(), "layoutContainer", ex );
		}
	}

	final VerticalLayoutSupport owner;
}
