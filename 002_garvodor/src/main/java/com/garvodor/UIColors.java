/*
 * Reads design-surface settings from the designer preferences, and supplies the colors and font
 * metrics used to paint the design surface, its header cells and trees. Colors tied to the look
 * and feel are looked up under UIManager keys and fall back to fixed values when a key is unset.
 * The other colors are new fixed Color objects made on each call. The font metrics are computed on
 * first use and then kept in a static field.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.RepaintManager;
import javax.swing.UIManager;

/**
 * The colors of the design surface (container lines, grid and header cells, trees) and the
 * design surface settings that are kept in the designer preferences (see {@link AppContext}).
 */
public class UIColors
{
	/**
	 * Each getter below reads its key on every call and caches nothing, so a changed preference
	 * takes effect at the next read.
	 */
	private static final String SHOW_CONTAINER_LINES_KEY = "design.showContainerLines";
	private static final String SHOW_PARENT_CONTAINER_LINES_KEY = "design.showParentContainerLines";
	private static final String PROPERTY_NAMES_KEY = "properties.displayTextNames";
	/**
	 * Used when the preference was never stored: property names separated by commas, highest
	 * priority first.
	 */
	private static final String DEFAULT_PROPERTY_NAMES = "textWithMnemonic, text, title";

	/** title and background of group titled borders */
	public static final Color GROUP_TITLE_COLOR = new Color( 0x3c5a8c );
	public static final Color GROUP_BACKGROUND_COLOR = new Color( 0xeef2f8 );

	/**
	 * Set on the first call of getFontMetrics and never cleared here, so a later change of the
	 * look and feel's label font does not update it.
	 */
	private static FontMetrics fontMetrics;

	private UIColors() {
	}

	//---- settings ----

	public static boolean isShowContainerLines() {
		// Returns true when the key has never been stored.
		return AppContext.getPreferences().getBoolean( SHOW_CONTAINER_LINES_KEY, true );
	}

	public static boolean isShowParentContainerLines() {
		return AppContext.getPreferences().getBoolean( SHOW_PARENT_CONTAINER_LINES_KEY, true );
	}

	/**
	 * The names of the properties (comma separated, by priority) whose value describes a bean.
	 */
	public static String getPropertyNames() {
		return AppContext.getPreferences().get( PROPERTY_NAMES_KEY, DEFAULT_PROPERTY_NAMES );
	}

	/**
	 * Installs the standard repaint manager.
	 */
	public static void initRepaintManager() {
		// Setting null makes Swing create a new default manager on the next
		// RepaintManager.currentManager call, which replaces any custom manager installed before.
		RepaintManager.setCurrentManager( null );
	}

	//---- fonts and icons ----

	/**
	 * The metrics of the small font used for labels on the design surface.
	 */
	public static FontMetrics getFontMetrics() {
		// Only the first call builds the metrics; every later call returns that same object.
		if( fontMetrics == null ) {
			Font font = UIManager.getFont( "Label.font" );
			// Fallback for a look and feel that defines no Label.font.
			if( font == null )
				font = new Font( Font.SANS_SERIF, Font.PLAIN, 12 );
			// The font is two points smaller than the label font, so a 12-point label font yields
			// 10-point metrics.
			font = font.deriveFont( font.getSize2D() - 2 );
			// A 1x1 off-screen image supplies a Graphics for measuring text without needing a
			// visible component.
			BufferedImage image = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB );
			fontMetrics = image.getGraphics().getFontMetrics( font );
		}
		return fontMetrics;
	}

	/**
	 * The icon of group rows that have no own icon: an empty one.
	 */
	public static Icon getDefaultIcon() {
		// A new image on each call; the pixels of a new TYPE_INT_ARGB image start fully
		// transparent, so the icon draws nothing but still takes 16x16 space.
		return new ImageIcon( new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB ) );
	}

	//---- colors ----

	private static Color color( String key, Color defaultColor ) {
		// If the look and feel has no Table.background, for example, getCellBackground returns
		// white.
		Color c = UIManager.getColor( key );
		return (c != null) ? c : defaultColor;
	}

	public static Color foregroundColor() {
		return color( "Label.foreground", Color.black );
	}

	public static Color backgroundColor() {
		return color( "Panel.background", new Color( 0xf0f0f0 ) );
	}

	public static Color getPrimaryDefaults() {
		return new Color( 0x6495ed );
	}

	public static Color getSecondaryDefaults() {
		return new Color( 0xdfe8f6 );
	}

	public static Color getContainerLineColor() {
		return new Color( 0xb0b0b0 );
	}

	public static Color getParentContainerLineColor() {
		return new Color( 0xd0d0d0 );
	}

	public static Color getCellBoundsColor() {
		return new Color( 0x6fa8dc );
	}

	public static Color getSubSelectionColor() {
		// The true flag makes Color take the top byte of the value as alpha, so this color is
		// translucent, unlike the opaque ones around it.
		return new Color( 0x806fa8dc, true );
	}

	public static Color getGroupLineColor() {
		return new Color( 0x808080 );
	}

	public static Color getGridLineColor() {
		return new Color( 0xc0c0c0 );
	}

	public static Color getOutsideColor() {
		return new Color( 0xe0e0e0 );
	}

	public static Color getOutsideGridColor() {
		return new Color( 0xd0d0d0 );
	}

	public static Color getCellBackground() {
		return color( "Table.background", Color.white );
	}

	public static Color getCursorColor() {
		return new Color( 0x3875d7 );
	}

	public static Color getHoverColor() {
		return new Color( 0x7fa6e6 );
	}

	public static Color getActiveColor() {
		return new Color( 0x3875d7 );
	}

	public static Color getInactiveColor() {
		return new Color( 0xa0a0a0 );
	}

	public static Color getBorderColor() {
		return color( "Separator.foreground", Color.gray );
	}

	public static Color getTreeLineColor() {
		return new Color( 0xc0c0c0 );
	}

	public static Color getActiveTreeLineColor() {
		return new Color( 0x808080 );
	}

	//---- header cells ----

	public static Color getHeaderBackground() {
		return color( "TableHeader.background", new Color( 0xf0f0f0 ) );
	}

	public static Color getHeaderFillBackground() {
		return new Color( 0xe0e8f0 );
	}

	public static Color getHeaderHoverBackground() {
		return new Color( 0xd8e4f4 );
	}

	public static Color getHeaderSelectedBackground() {
		// Selected header cells follow the table selection colors of the look and feel.
		return color( "Table.selectionBackground", new Color( 0x3875d7 ) );
	}

	public static Color getHeaderSelectedForeground() {
		return color( "Table.selectionForeground", Color.white );
	}

	public static Color getHeaderTextColor() {
		return color( "TableHeader.foreground", Color.black );
	}

	public static Color getHeaderFreeSpaceColor() {
		return new Color( 0xc8e6c8 );
	}

	public static Color getHeaderExtraSpaceColor() {
		return new Color( 0xe6c8c8 );
	}
}
