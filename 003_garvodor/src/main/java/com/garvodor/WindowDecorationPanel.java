/*
 * Wraps a real AWT Window in a panel that imitates it on screen. A WindowBorder draws the title
 * bar and frame, an optional menu bar sits at the top, and a WindowContentPanel holds a
 * transparent clientArea that serves as the window's content container. The panel listens to the
 * window's property changes so the border's title, resizability and icon stay in sync. dispose
 * detaches the listener and disposes the window.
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

/*
 * This panel decorates a frame or a dialog.
 */
public class WindowDecorationPanel
	extends JPanel
	implements HasTarget, PropertyChangeListener
{
	/**
	 * This property name, along with "title" and "resizable", is handled in propertyChange.
	 */
	public static final String ICON_IMAGE_PROPERTY = "JFormDesigner.iconImage";

	final Class<?> windowClass;
	final Window window;
	private final WindowBorder border;
	private final WindowContentPanel contentPane;
	private JMenuBar menuBar;
	private final JPanel clientArea;

	static Component createFor( Window window ) {
		return new WindowDecorationPanel( window );
	}

	WindowDecorationPanel( Window window ) {
		super( new BorderLayout() );

		windowClass = window.getClass();
		this.window = window;
		// The listener added here is removed only in dispose.
		window.addPropertyChangeListener( this );

		// call the method named in the bean info, if defined
		try {
			String paletteCategory = BeanInfoUtils.getPaletteCategory( IntrospectorEx.getBeanInfoEx( windowClass ) );
			// A public no-argument method named by the bean info's palette category is invoked;
			// any failure is ignored so the panel is still built.
			if( paletteCategory != null )
				windowClass.getMethod( paletteCategory ).invoke( window );
		} catch( Exception | NoClassDefFoundError ex ) {
			// ignore
		}

		// create content pane for window
		contentPane = new WindowContentPanel( this );
		add( contentPane, BorderLayout.CENTER );

		// create panel used as content pane of the window
		clientArea = new JPanel();
		// The client area is transparent so the content panel's painting of the window shows
		// through.
		clientArea.setOpaque( false );
		contentPane.add( clientArea, BorderLayout.CENTER );

		// window decoration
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
			border.setIcon( frame.getIconImage() );
		} else
			border = null;

		if( border != null )
			setBorder( border );

		MacSupport.applyPanelColors( window );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// The shared border images are reloaded on a UI change, which covers a change of the scale
		// factor.
		if( border != null )
			border.refresh();
	}

	/**
	 * Replaces any current menu bar; passing null only removes it.
	 */
	public void setMenuBar( JMenuBar menuBar ) {
		if( this.menuBar != null )
			remove( this.menuBar );
		this.menuBar = menuBar;
		if( menuBar != null )
			add( menuBar, BorderLayout.NORTH );
	}

	Container getClientContainer() {
		return clientArea;
	}

	Window getWindow() {
		return window;
	}

	@Override
	public Object getTarget() {
		return window;
	}

	/**
	 * Measures the gaps between clientArea and contentPane. For example, a 400x300 content pane
	 * containing a 380x260 client area at (10,20) gives top 20, left 10, bottom 20 and right 10.
	 */
	public Insets getContentInsets() {
		Rectangle contentBounds = contentPane.getBounds();
		Rectangle clientBounds = clientArea.getBounds();
		return new Insets(
			clientBounds.y,
			clientBounds.x,
			contentBounds.height - (clientBounds.y + clientBounds.height),
			contentBounds.width - (clientBounds.x + clientBounds.width) );
	}

	public String getTitle() {
		return (border != null)
			? border.getTitle()
			: null;
	}

	public int getTitleAlignment() {
		return (border != null)
			? border.getTitleAlignment()
			: SwingConstants.LEFT;
	}

	public Font getTitleFont() {
		return (border != null)
			? border.getTitleFont()
			: getFont();
	}

	/**
	 * Without a border, a fixed offset of 24 is returned.
	 */
	public int getLeftWidth() {
		return (border != null)
			? border.getTitleOffset()
			: 24;
	}

	/**
	 * Without a border, a fixed height of 22 is returned.
	 */
	public int getTitleHeight() {
		return (border != null)
			? border.getTitleBarHeight()
			: 22;
	}

	void dispose() {
		// The listener is removed before disposing the window, so events fired during disposal are
		// no longer delivered here.
		window.removePropertyChangeListener( this );
		window.dispose();
	}

	// PropertyChangeListener
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propertyName = e.getPropertyName();
		// Events with no property name are ignored.
		if( propertyName == null )
			return;

		switch( propertyName ) {
			case "title":
				border.setTitle( (String) e.getNewValue() );
				// Only the title bar strip is repainted, with a height equal to the border's top
				// inset.
				repaint( 0, 0, getWidth(), border.getBorderInsets( this ).top );
				break;

			case "resizable":
				// The new value is unboxed, so it must be a non-null Boolean.
				border.setResizable( (boolean) e.getNewValue() );
				repaint( 0, 0, getWidth(), border.getBorderInsets( this ).top );
				break;

			case ICON_IMAGE_PROPERTY:
				border.setIcon( (Image) e.getNewValue() );
				repaint( 0, 0, getWidth(), border.getBorderInsets( this ).top );
				break;
		}
	}
}
