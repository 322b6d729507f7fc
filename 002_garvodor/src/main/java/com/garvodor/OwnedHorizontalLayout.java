package com.garvodor;

import java.awt.Container;
import java.awt.Dimension;

import org.jdesktop.swingx.HorizontalLayout;

/**
 * Extends the {@link HorizontalLayout} from SwingX to let the owner adjust the preferred size.
 */
class OwnedHorizontalLayout
	extends HorizontalLayout
{
	final HorizontalLayoutSupport owner;

	OwnedHorizontalLayout( HorizontalLayoutSupport owner ) {
		this.owner = owner;
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		Dimension preferredSize = super.preferredLayoutSize( parent );
		owner.updatePreferredSize( parent, preferredSize );
		return preferredSize;
	}

	@Override
	public void layoutContainer( Container parent ) {
		// clear cachedLayout before layouting
		owner.cachedLayout = null;

		try {
			super.layoutContainer( parent );
			owner.layoutDone( parent );
		} catch( Throwable t ) {
			owner.getDesigner().getDesigner().reportError( owner.getContainer().getName(), "layoutContainer", t );
		}
	}
}
