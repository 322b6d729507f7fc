package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Content area of a DecoratedWindowPanel. It paints the wrapped window's children and reports
 * insets matching where the window's content pane sits.
 */
class ContentPanel
	extends JPanel
{
	final DecoratedWindowPanel owner;

	ContentPanel( DecoratedWindowPanel owner ) {
		super( new BorderLayout() );

		this.owner = owner;
	}

	/**
	 * Resizes the window to fit this panel and validates it.
	 */
	private void updateWindowSize() {
		// pack if window not yet displayable
		if( !owner.window.isDisplayable() )
			owner.window.pack();

		// get window insets
		Insets windowInsets = owner.window.getInsets();

		// get size of decorated window panel in window
		int windowWidth = getWidth() + windowInsets.left + windowInsets.right;
		int windowHeight = getHeight() + windowInsets.top + windowInsets.bottom;

		// set window size
		owner.window.setSize( windowWidth, windowHeight );

		// invalidate and validate window to update component locations and sizes
		owner.window.invalidate();
		owner.window.validate();
	}

	@Override
	public Insets getInsets() {
		updateWindowSize();

		// get position of the content pane
		try {
			String methodName = BeanInfoUtils.getPaletteCategory( IntrospectorEx.getBeanInfoEx( owner.windowClass ) );
			if( methodName != null ) {
				Container pane = (Container) owner.windowClass.getMethod( methodName ).invoke( owner.window );

				Rectangle paneBounds = SwingUtilities.convertRectangle( pane.getParent(), pane.getBounds(), owner.window );
				Insets paneInsets = pane.getInsets();
				Insets windowInsets = owner.window.getInsets();

				return new Insets(
					(paneBounds.y - windowInsets.top) + paneInsets.top,
					(paneBounds.x - windowInsets.left) + paneInsets.left,
					owner.window.getHeight() - windowInsets.bottom - (paneBounds.y + paneBounds.height) + paneInsets.bottom,
					owner.window.getWidth() - windowInsets.right - (paneBounds.x + paneBounds.width) + paneInsets.right );
			}
		} catch( Exception ex ) {
			// ignore
		} catch( NoClassDefFoundError ex ) {
			return null;
		}

		return new Insets( 0, 0, 0, 0 );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// paint window's components
		Container window = owner.window;
		for( int i = 0, count = window.getComponentCount(); i < count; i++ ) {
			Component c = window.getComponent( i );
			if( c == null || !c.isVisible() )
				continue;

			Rectangle r = c.getBounds();
			// Each child is printed at the panel origin, clipped to its own size.
			Graphics g2 = g.create( 0, 0, r.width, r.height );
			try {
				g2.setColor(c.getBackground());
				g2.setFont(c.getFont());
				c.print( g2 );
			} finally {
				g2.dispose();
			}
		}
	}
}
