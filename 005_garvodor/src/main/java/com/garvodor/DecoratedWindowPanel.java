/*
 * Wraps a Dialog or Frame in a panel that imitates its decorated window. A WindowBorder paints the
 * title bar and edges, a ContentPanel in the center holds a transparent contentHolder, and an
 * optional menu bar sits at the north. The panel listens to the window's property changes so that
 * title, resizable and icon updates reach the border and repaint only the title strip.
 * disposeWindow removes that listener before it disposes the window. During construction it also
 * reflectively calls a method named by the bean info and, for JBasicDialog subclasses, their
 * create method.
 */
package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel that wraps a window (Dialog, Frame) and paints a window border around its content.
 */
public class DecoratedWindowPanel
	extends JPanel
	implements Supplier, PropertyChangeListener
{
	/**
	 * Property name that propertyChange matches to replace the border icon.
	 */
	public static final String ICON_IMAGE_PROPERTY = "JFormDesigner.iconImage";
	/**
	 * Runtime class of the window, kept for the reflective lookups here and in ContentPanel.
	 */
	final Class<?> windowClass;
	final Window window;
	/**
	 * Null when the window is neither a Dialog nor a Frame, so the getBorder* methods below return
	 * fixed defaults instead.
	 */
	private final WindowBorder border;
	private final ContentPanel contentPanel;
	private JMenuBar menuBar;
	private final JPanel contentHolder;

	static Component create( Window window ) {
		return new DecoratedWindowPanel( window );
	}

	DecoratedWindowPanel( Window window ) {
		super( new BorderLayout() );

		this.windowClass = window.getClass();
		this.window = window;
		// Feeds propertyChange; disposeWindow undoes this registration.
		window.addPropertyChangeListener( this );

		// invoke the method named by the bean info, if any
		try {
			// Any Exception or NoClassDefFoundError from the bean info lookup or the invoked
			// method is swallowed, so construction continues without that call.
			String methodName = BeanInfoUtils.getPaletteCategory( IntrospectorEx.getBeanInfoEx( windowClass ) );
			if( methodName != null )
				windowClass.getMethod( methodName ).invoke( window );
		} catch( Exception | NoClassDefFoundError ex ) {
			// ignore
		}

		invokeCreateMethod( window );

		this.contentPanel = new ContentPanel( this );
		add( contentPanel, BorderLayout.CENTER );

		// Kept non-opaque so that the window components ContentPanel paints behind it stay
		// visible.
		contentHolder = new JPanel();
		contentHolder.setOpaque( false );
		contentPanel.add( contentHolder, BorderLayout.CENTER );

		// add border
		if( window instanceof Dialog ) {
			border = new WindowBorder( true );
			Dialog dialog = (Dialog) window;
			border.setTitle( dialog.getTitle() );
			border.setResizable( dialog.isResizable() );
		} else if( window instanceof Frame ) {
			border = new WindowBorder( false );
			Frame frame = (Frame) window;
			border.setTitle( frame.getTitle() );
			border.setResizable( frame.isResizable() );
			// Only frames carry an icon; dialogs keep a null icon.
			border.setIcon( frame.getIconImage() );
		} else
			border = null;

		if( border != null )
			setBorder( border );

		FontUtil.applyPanelColors( window );
	}

	@Override
	public void updateUI() {
		// JPanel's constructor already calls updateUI before the border field is assigned, so the
		// null check also covers that first call.
		super.updateUI();

		// refresh window border when LaF was changed
		if( border != null )
			border.refresh();
	}

	private static void invokeCreateMethod( Window window ) {
		// find class JBasicDialog
		boolean found = false;
		// Walks the superclass chain and compares class names as strings, so the class need not be
		// on the classpath.
		for( Class<?> c = window.getClass(); c != null; c = c.getSuperclass() ) {
			if( "com.formdev.toolkit.dialogs.JBasicDialog".equals( c.getName() ) ) {
				found = true;
				break;
			}
		}
		if( !found )
			return;

		// invoke create method
		try {
			// getMethod finds only a public no-argument create, inherited ones included; any
			// Throwable it raises is ignored.
			window.getClass().getMethod( "create" ).invoke( window );
		} catch( Throwable ex ) {
			// ignore
		}
	}

	/**
	 * Replaces any earlier menu bar; passing null just removes the current one.
	 */
	public void setMenuBar( JMenuBar menuBar ) {
		if( this.menuBar != null )
			remove( this.menuBar );

		this.menuBar = menuBar;

		if( menuBar != null )
			add( menuBar, BorderLayout.NORTH );
	}

	Container getContentContainer() {
		return contentHolder;
	}
	Window getWindow() {
		return window;
	}

	@Override
	public Object get() {
		return window;
	}

	/**
	 * Gap between contentHolder and the edges of contentPanel. For example, a 400x300 panel with
	 * the holder at (10,20) sized 380x260 gives top 20, left 10, bottom 300-280=20 and right
	 * 400-390=10.
	 */
	public Insets getContentInsets() {
		Rectangle r = contentPanel.getBounds();
		Rectangle r2 = contentHolder.getBounds();
		return new Insets(
			r2.y,
			r2.x,
			r.height - (r2.y + r2.height),
			r.width - (r2.x + r2.width) );
	}

	public String getBorderTitle() {
		return (border != null) ? border.getTitle() : null;
	}

	public int getBorderTitleAlignment() {
		return (border != null) ? border.getTitleAlignment() : SwingConstants.LEFT;
	}

	public Font getBorderTitleFont() {
		return (border != null) ? border.getTitleFont() : getFont();
	}

	public int getBorderTitleOffset() {
		// Fallback offset and, below, title bar height used when there is no border.
		return (border != null) ? border.getTitleOffset() : 24;
	}

	public int getBorderTitleBarHeight() {
		return (border != null) ? border.getTitleBarHeight() : 22;
	}

	void disposeWindow() {
		// Detached first so the disposed window no longer drives this panel's border.
		window.removePropertyChangeListener( this );
		window.dispose();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propertyName = e.getPropertyName();
		// Each branch repaints only the strip from the top down to the border's top inset, where
		// the title and icon are drawn.
		if( "title".equals( propertyName ) ) {
			border.setTitle( (String) e.getNewValue() );
			repaint( 0, 0, getWidth(), border.getBorderInsets( this ).top );
		} else if( "resizable".equals( propertyName ) ) {
			border.setResizable( (Boolean) e.getNewValue() );
			repaint( 0, 0, getWidth(), border.getBorderInsets( this ).top );
		} else if( ICON_IMAGE_PROPERTY.equals( propertyName ) ) {
			border.setIcon( (Image) e.getNewValue() );
			repaint( 0, 0, getWidth(), border.getBorderInsets( this ).top );
		}
	}
}
