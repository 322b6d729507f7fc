package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.HierarchyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Look and feel dependent choices of the designer's own components
 * (colors, insets, opacity). The general color and look and feel helpers
 * are in {@link SwingHelper}.
 */
public class PlatformUtils
{
	// colors of TextStyle.PLAIN and TextStyle.HIGHLIGHTED
	static final Color textColor = null;
	static final Color highlightTextColor = new Color( 0x000000 );
	static final Color highlightBackgroundColor = new Color( 0xFFEB7A );

	//---- look and feel -----------------------------------------------------

	/** Whether the look and feel is neither Metal nor the platform's own. */
	public static boolean isCustomLaf() {
		String id = UIManager.getLookAndFeel().getID();
		return !id.equals( "Metal" ) && !UIManager.getLookAndFeel().isNativeLookAndFeel();
	}

	/** Whether Windows runs without its visual styles (classic theme). */
	public static boolean isCustomTheme() {
		return !Boolean.TRUE.equals( Toolkit.getDefaultToolkit().getDesktopProperty( "win.xpstyle.themeActive" ) );
	}

	/** Whether tab colors are derived from the tab background (instead of white). */
	public static boolean isFadeMode() {
		return SwingHelper.isDarkMode();
	}

	/** Combo boxes of Aqua show their selected item without highlight. */
	public static boolean isCompact() {
		return SwingHelper.isAqua();
	}

	/** Whether the Windows look and feel shows icons in menus. */
	public static boolean isMenuIconsPreferred() {
		return SwingHelper.isWindowsLaf();
	}

	public static boolean isLargeScreen() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		return screenSize.height >= 1200;
	}

	public static boolean needsPadding() {
		return SwingHelper.isAqua();
	}

	public static boolean supportsHighlighter() {
		return !SwingHelper.isNimbus() && !SwingHelper.isGtk();
	}

	public static boolean useFlatButtonUI() {
		return SwingHelper.isFlatLaf() || SwingHelper.isIntelliJ();
	}

	public static boolean useGrayLines() {
		return SwingHelper.isDarkMode();
	}

	public static boolean useInsetComboRenderer() {
		return SwingHelper.isAqua();
	}

	public static boolean useLargeTabInsets() {
		return SwingHelper.isWindowsLaf();
	}

	public static boolean useToolMargin() {
		return !SwingHelper.isAqua();
	}

	public static boolean usesDecoratedBorder() {
		return SwingHelper.isAqua();
	}

	public static boolean usesDisabledLook() {
		return SwingHelper.isAqua();
	}

	public static boolean usesHighlightDecor() {
		return SwingHelper.isAqua();
	}

	public static boolean usesNativeInsets() {
		return SwingHelper.isAqua() || SwingHelper.isGtk();
	}

	/**
	 * Whether tables keep the look and feel's own grid color: dark themes (where the light
	 * control color would glare) and FlatLaf (which defines its own table grid color).
	 */
	public static boolean keepsDefaultGridColor() {
		return SwingHelper.isDarkMode() || SwingHelper.isFlatLaf();
	}

	public static boolean usesOpaqueRows() {
		return SwingHelper.isWindowsLaf();
	}

	//---- colors ------------------------------------------------------------

	/**
	 * Moves each color component toward white; a ratio of 1 keeps the color,
	 * 0 gives white.
	 */
	public static Color brighten( Color color, double ratio ) {
		return new Color(
			255 - (int) ((255 - color.getRed()) * ratio),
			255 - (int) ((255 - color.getGreen()) * ratio),
			255 - (int) ((255 - color.getBlue()) * ratio) );
	}

	public static Color getDefaultForeground() {
		return SwingHelper.getColorOrDefault( "Table.foreground", "textText", Color.black );
	}

	public static Color getDefaultBackground() {
		return SwingHelper.getColorOrDefault( "Table.background", "text", Color.white );
	}

	public static Color getDisabledColor() {
		return SwingHelper.getColorOrDefault( "ComboBox.disabledBackground", "control", Color.lightGray );
	}

	/** Background of a text field holding an invalid value. */
	public static Color getInvalidBackground() {
		return SwingHelper.isDarkMode() ? new Color( 0x743A3A ) : new Color( 0xFFD0D0 );
	}

	//---- components --------------------------------------------------------

	/** Uses the small size variant of the Mac look and feel for all children. */
	public static void applyMacLayout( Container container ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof JComponent )
				((JComponent) c).putClientProperty( "JComponent.sizeVariant", "small" );
			if( c instanceof Container )
				applyMacLayout( (Container) c );
		}
	}

	/** Makes the tab components of a tabbed pane non-opaque. */
	public static void fixTabbedPane( JTabbedPane tabbedPane ) {
		for( int i = 0; i < tabbedPane.getTabCount(); i++ ) {
			Component c = tabbedPane.getComponentAt( i );
			if( c instanceof JComponent )
				((JComponent) c).setOpaque( false );
		}
	}

	/** Turns off the completion of a text field (the field keeps what the user types). */
	public static void disableAutoComplete( JTextComponent field ) {
		field.putClientProperty( "autoComplete", Boolean.FALSE );
	}

	public static void selectAllText( JTextComponent field ) {
		field.selectAll();
	}

	/** Shows the end of the text (e.g. the name of a file after its long path). */
	public static void updateTextField( JTextComponent field ) {
		field.setCaretPosition( field.getDocument().getLength() );
	}

	/** Makes the button the default button of its root pane, now or when it is added to one. */
	public static void markDefaultButton( JButton button ) {
		JRootPane rootPane = SwingUtilities.getRootPane( button );
		if( rootPane != null ) {
			rootPane.setDefaultButton( button );
			return;
		}

		button.addHierarchyListener( e -> {
			if( (e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0 )
				return;
			JRootPane root = SwingUtilities.getRootPane( button );
			if( root != null && root.getDefaultButton() == null )
				root.setDefaultButton( button );
		} );
	}
}
