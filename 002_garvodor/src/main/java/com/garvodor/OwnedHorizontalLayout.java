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
		owner.adjustPreferredSize( parent, preferredSize );
		return preferredSize;
	}

	@Override
	public void layoutContainer( Container parent ) {
		// clear pendingLayout before layouting
		owner.pendingLayout = null;

		try {
			super.layoutContainer( parent );
			owner.afterLayout( parent );
		} catch( Throwable t ) {
			owner.getDesignContext().reportError( owner.getFormContainer().getName(), "layoutContainer", t );
		}
	}
}
