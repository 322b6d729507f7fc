package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Helpers for the current look and feel: which one it is (dark, native, ...), its colors, and
 * small UI tasks that depend on it (enabling groups of components, tooltips, text hints).
 */
public class LookAndFeelUtils
{
	/** Foreground of error texts, readable on light and dark backgrounds. */
	public static final Color ERROR_COLOR = new SwitchableColor( new Color( 0xcc0000 ), new Color( 0xff6464 ) );

	/** The background of panels in the current look and feel. */
	public static final Color panelBackground = new ThemeColor( "Panel.background", Color.lightGray );

	private LookAndFeelUtils() {
	}

	//---- which look and feel ------------------------------------------------

	private static String lafClassName() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		return (laf != null) ? laf.getClass().getName() : "";
	}

	private static String lafId() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		return (laf != null && laf.getID() != null) ? laf.getID() : "";
	}

	/**
	 * Whether the current look and feel has a dark panel background.
	 */
	public static boolean isDarkLaf() {
		Color background = UIManager.getColor( "Panel.background" );
		return background != null && isDark( background );
	}

	public static boolean isDarkLookAndFeel() {
		return isDarkLaf();
	}

	public static boolean isDarkTheme() {
		return isDarkLaf();
	}

	public static boolean usesDarkBackground() {
		return isDarkLaf();
	}

	/**
	 * Whether the color is dark (its perceived brightness is below the middle).
	 */
	public static boolean isDark( Color c ) {
		double brightness = (0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue()) / 255;
		return brightness < 0.5;
	}

	public static boolean isFlatLaf() {
		return lafClassName().contains( ".flatlaf." );
	}

	public static boolean isNativeLaf() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		return laf != null && laf.isNativeLookAndFeel();
	}

	public static boolean isAquaLaf() {
		return lafId().equals( "Aqua" );
	}

	public static boolean isWindowsLaf() {
		return lafId().equals( "Windows" );
	}

	public static boolean isGtkLaf() {
		return lafId().equals( "GTK" );
	}

	/**
	 * Whether the look and feel paints the content area of tabbed panes itself (not opaque), so
	 * that the panels in the tabs must be transparent to show it.
	 */
	public static boolean useTransparentTabs() {
		return Boolean.FALSE.equals( UIManager.get( "TabbedPane.contentOpaque" ) );
	}

	public static boolean isDarculaLaf() {
		return lafClassName().contains( "Darcula" );
	}

	/**
	 * Whether the look and feel is the default one of the IDEA IDE.
	 */
	public static boolean isIdeaLaf( LookAndFeel laf ) {
		return laf.getClass().getName().startsWith( "com.intellij." ) && !laf.getClass().getName().contains( "Darcula" );
	}

	/**
	 * Whether the operating system runs a high contrast theme.
	 */
	public static boolean isHighContrast() {
		Object highContrast = Toolkit.getDefaultToolkit().getDesktopProperty( "win.highContrast.on" );
		return Boolean.TRUE.equals( highContrast );
	}

	//---- colors -------------------------------------------------------------

	/**
	 * The first color found under the keys in UIManager, else the default.
	 */
	public static Color getColor( String key, String fallbackKey, Color defaultColor ) {
		Color c = UIManager.getColor( key );
		if( c == null )
			c = UIManager.getColor( fallbackKey );
		return (c != null) ? c : defaultColor;
	}

	/**
	 * The color with each component multiplied by the factor (below 1 is darker).
	 */
	public static Color deriveColor( Color c, double factor ) {
		return new Color( clamp( (int) (c.getRed() * factor) ),
			clamp( (int) (c.getGreen() * factor) ),
			clamp( (int) (c.getBlue() * factor) ),
			c.getAlpha() );
	}

	/**
	 * The color with the amount added to each component.
	 */
	public static Color brighter( Color c, int amount ) {
		return adjustColor( c, amount );
	}

	/**
	 * The color with the amount added to each component (a negative amount darkens it).
	 */
	public static Color adjustColor( Color c, int amount ) {
		return new Color( clamp( c.getRed() + amount ),
			clamp( c.getGreen() + amount ),
			clamp( c.getBlue() + amount ),
			c.getAlpha() );
	}

	private static int clamp( int value ) {
		return Math.max( 0, Math.min( 255, value ) );
	}

	/**
	 * Whether the look and feel has its own colors for selections in unfocused lists/trees/tables.
	 */
	public static boolean hasInactiveSelectionColors() {
		return UIManager.getColor( "Table.selectionInactiveBackground" ) != null;
	}

	public static Color getInactiveSelectionForeground() {
		return getColor( "Table.selectionInactiveForeground", "Table.foreground", Color.black );
	}

	public static Color getInactiveSelectionBackground() {
		return getColor( "Table.selectionInactiveBackground", "Panel.background", Color.lightGray );
	}

	//---- components ---------------------------------------------------------

	public static void setEnabled( boolean enabled, Component[] components ) {
		for( Component c : components ) {
			if( c != null )
				c.setEnabled( enabled );
		}
	}

	public static void setComponentsEnabled( boolean enabled, Component[] components ) {
		setEnabled( enabled, components );
	}

	public static void setAllEnabled( boolean enabled, Component[] components ) {
		setEnabled( enabled, components );
	}

	/**
	 * The usable area of the screen that shows the component (without task bars).
	 */
	public static Rectangle getScreenBounds( Component c ) {
		GraphicsConfiguration gc = c.getGraphicsConfiguration();
		if( gc == null )
			return new Rectangle( Toolkit.getDefaultToolkit().getScreenSize() );

		Rectangle bounds = gc.getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets( gc );
		return new Rectangle( bounds.x + insets.left, bounds.y + insets.top,
			bounds.width - insets.left - insets.right,
			bounds.height - insets.top - insets.bottom );
	}

	/**
	 * Moves (and if needed shrinks) the rectangle so that it lies in the bounds.
	 */
	public static Rectangle fitIntoBounds( Rectangle r, Rectangle bounds ) {
		Rectangle result = new Rectangle( r );
		result.width = Math.min( result.width, bounds.width );
		result.height = Math.min( result.height, bounds.height );
		result.x = Math.max( bounds.x, Math.min( result.x, bounds.x + bounds.width - result.width ) );
		result.y = Math.max( bounds.y, Math.min( result.y, bounds.y + bounds.height - result.height ) );
		return result;
	}

	//---- text ---------------------------------------------------------------

	/**
	 * The text as HTML (for tooltips): special characters escaped, line breaks kept.
	 */
	public static String toHtml( String text ) {
		if( text == null )
			return null;
		return "<html>" + escapeHtml( text ).replace( "\n", "<br>" ) + "</html>";
	}

	/**
	 * An HTML tooltip with a "key: value" line for each pair (keys at even indices).
	 */
	public static String buildToolTip( Object[] keyValues ) {
		StringBuilder buf = new StringBuilder( "<html>" );
		for( int i = 0; i + 1 < keyValues.length; i += 2 ) {
			if( i > 0 )
				buf.append( "<br>" );
			buf.append( "<b>" ).append( escapeHtml( String.valueOf( keyValues[i] ) ) ).append( ":</b> " )
				.append( escapeHtml( String.valueOf( keyValues[i + 1] ) ) );
		}
		return buf.append( "</html>" ).toString();
	}

	/**
	 * "key=value" for each pair with a value, separated by ", ".
	 */
	public static String formatKeyValues( Object... keyValues ) {
		StringBuilder buf = new StringBuilder();
		for( int i = 0; i + 1 < keyValues.length; i += 2 ) {
			if( keyValues[i + 1] == null )
				continue;
			if( buf.length() > 0 )
				buf.append( ", " );
			buf.append( keyValues[i] ).append( '=' ).append( keyValues[i + 1] );
		}
		return buf.toString();
	}

	private static String escapeHtml( String s ) {
		return s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
	}

	/**
	 * Antialiased text as the desktop paints it.
	 */
	public static void applyTextHints( Graphics g ) {
		if( !(g instanceof Graphics2D) )
			return;

		Map<?, ?> desktopHints = (Map<?, ?>) Toolkit.getDefaultToolkit().getDesktopProperty( "awt.font.desktophints" );
		if( desktopHints != null )
			((Graphics2D)g).addRenderingHints( desktopHints );
		else
			((Graphics2D)g).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
	}

	public static void setRenderingHints( Graphics g ) {
		applyTextHints( g );
	}
}
