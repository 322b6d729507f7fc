package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Component that paints a wrapped component at its own size and
 * reports the sizes of the wrapped component.
 */
class ComponentPaintProxy
	extends JComponent
{
	final Component wrapped;
	final DesignerPanel owner;

	ComponentPaintProxy( DesignerPanel owner, Component wrapped ) {
		this.owner = owner;
		this.wrapped = wrapped;
	}

	@Override
	public Dimension getPreferredSize() {
		return wrapped.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return wrapped.getMinimumSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return wrapped.getMaximumSize();
	}

	/**
	 * Lays out and paints the wrapped component at this proxy's size, then restores its previous
	 * size so its own layout is unchanged.
	 */
	@Override
	public void paint( Graphics g ) {
		// set size of the component
		Dimension oldSize = wrapped.getSize();
		Dimension newSize = getSize();
		// When the sizes already match, the resize and the restoring validate are skipped.
		boolean keepSize = newSize.equals( oldSize );

		// disable revalidation during component validation
		boolean oldRevalidating = owner.revalidating;
		try {
			// Cleared while the wrapped component is invalidated and validated. The old value is
			// restored in finally, even if painting throws.
			owner.revalidating = false;

			// invalidate the component
			wrapped.invalidate();

			// validate the component again - now with this size
			if( !keepSize )
				wrapped.setSize( newSize );
			wrapped.validate();

			// paint the component
			if( wrapped instanceof JComponent ) {
				// disable double buffering while painting
				JComponent jcomp = (JComponent) wrapped;
				boolean oldDoubleBuffered = jcomp.isDoubleBuffered();
				// Paints directly into g instead of an offscreen buffer, and restores the flag
				// afterwards.
				jcomp.setDoubleBuffered( false );
				try {
					jcomp.paintAll( g );
				} finally {
					jcomp.setDoubleBuffered( oldDoubleBuffered );
				}
			} else
				wrapped.paintAll( g );
		} finally {
			// restore old size of the component
			if( !keepSize ) {
				wrapped.setSize( oldSize );
				wrapped.validate();
			}

			// restore previous revalidation state
			owner.revalidating = oldRevalidating;
		}
	}
}
