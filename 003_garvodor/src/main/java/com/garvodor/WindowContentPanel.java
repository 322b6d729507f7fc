/*
 * Serves as the centre panel of a WindowDecorationPanel and mirrors the real window it wraps.
 * getInsets first resizes the owner's window to this panel's size plus the frame insets. It then
 * measures where the window's client container sits, so the panel's insets match the real window's
 * client area. paintComponent prints the window's visible child components into this panel. The
 * window and its class are read from the shared owner.
 */
package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.reflect.Method;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class WindowContentPanel
	extends JPanel
{
	/**
	 * Supplies the window and windowClass that this panel measures and paints.
	 */
	final WindowDecorationPanel owner;

	WindowContentPanel( WindowDecorationPanel owner ) {
		super( new BorderLayout() );
		this.owner = owner;
	}

	private void resizeToContent() {
		// Packing makes an undisplayable window displayable, so the getInsets call below returns
		// real frame insets.
		if( !owner.window.isDisplayable() )
			owner.window.pack();

		Insets frameInsets = owner.window.getInsets();
		// The window is sized to this panel plus the frame insets; for example, a 300x200 panel
		// with insets of top 30 and 8 on the other sides gives a 316x238 window.
		int frameWidth = getWidth() + frameInsets.left + frameInsets.right;
		int frameHeight = getHeight() + frameInsets.top + frameInsets.bottom;
		owner.window.setSize( frameWidth, frameHeight );
		owner.window.invalidate();
		owner.window.validate();
	}

	/**
	 * Calling this method resizes and revalidates the real window as a side effect.
	 */
	@Override
	public Insets getInsets() {
		// resize and validate the window to the size of this panel
		// before querying frame insets and converting client area bounds
		// to window coordinate system
		resizeToContent();

		// measure insets of client area
		try {
			String paletteCategory = BeanInfoUtils.getPaletteCategory( IntrospectorEx.getBeanInfoEx( owner.windowClass ) );
			if( paletteCategory != null ) {
				// The palette category read from the bean info is used as the name of a public
				// no-argument method that returns the client container.
				Method method = owner.windowClass.getMethod( paletteCategory );
				Container clientPane = (Container) method.invoke( owner.window );
				Rectangle clientPaneBounds = SwingUtilities.convertRectangle(
					clientPane.getParent(), clientPane.getBounds(), owner.window );
				Insets clientPaneInsets = clientPane.getInsets();
				Insets frameInsets = owner.window.getInsets();

				// Each inset is the distance from the inner edge of the frame to the client
				// container, plus the client container's own insets.
				return new Insets(
					clientPaneBounds.y - frameInsets.top + clientPaneInsets.top,
					clientPaneBounds.x - frameInsets.left + clientPaneInsets.left,
					owner.window.getHeight() - frameInsets.bottom
						- (clientPaneBounds.y + clientPaneBounds.height) + clientPaneInsets.bottom,
					owner.window.getWidth() - frameInsets.right
						- (clientPaneBounds.x + clientPaneBounds.width) + clientPaneInsets.right );
			}
		} catch( Exception ex ) {
			// ignore
		} catch( NoClassDefFoundError ex ) {
			// A missing class returns null instead of the zero insets returned for other failures.
			return null;
		}

		// fall back
		return new Insets( 0, 0, 0, 0 );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// paint the visible components of the window into this panel
		int componentCount = owner.window.getComponentCount();
		for( int i = 0; i < componentCount; i++ ) {
			Component c = owner.window.getComponent( i );
			if( c == null
				|| c.isVisible() == false )
				continue;

			// print component to g
			Rectangle bounds = c.getBounds();
			// Each child is printed at the panel origin using its own size; bounds.x and bounds.y
			// are not applied.
			Graphics cg = g.create( 0, 0, bounds.width, bounds.height );
			try {
				cg.setColor( c.getBackground() );
				cg.setFont( c.getFont() );
				c.print( cg );
			} finally {
				cg.dispose();
			}
		}
	}
}
