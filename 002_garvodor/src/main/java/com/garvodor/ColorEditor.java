/*
 * Property editor for Color values that converts a color to and from display text, Java source, a
 * tooltip, a painted swatch and a chooser dialog. Three kinds of named color share one layout of
 * triples holding a display name, a Color and a source expression: the fixed basic and system
 * tables, and a per-look-and-feel table of UI default colors that loadSwingColors builds lazily.
 * Lookups from a color try system colors by identity first, then basic colors by equality, then
 * fall back to hex. SwingColor values are resolved through the current look and feel's defaults
 * before painting or describing, and the chooser writes every selection back with setValue.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class ColorEditor
	extends BasePropertyEditor
{
	// component names used when parsing "r, g, b[, a]"
	private static final String[] COMPONENT_NAMES = {
		"red", "green", "blue", "alpha" };

	/**
	 * Triples of display name, Color constant and Java expression; every loop over this table
	 * steps by 3.
	 */
	static final Object[] BASIC_COLORS = {
		"white",		Color.white,			"Color.white",
		"lightGray",	Color.lightGray,		"Color.lightGray",
		"gray",			Color.gray,				"Color.gray",
		"darkGray",		Color.darkGray,			"Color.darkGray",
		"black",		Color.black,			"Color.black",
		"red",			Color.red,				"Color.red",
		"pink",			Color.pink,				"Color.pink",
		"orange",		Color.orange,			"Color.orange",
		"yellow",		Color.yellow,			"Color.yellow",
		"green",		Color.green,			"Color.green",
		"magenta",		Color.magenta,			"Color.magenta",
		"cyan",			Color.cyan,				"Color.cyan",
		"blue",			Color.blue,				"Color.blue",
	};

	/**
	 * Same triple layout as BASIC_COLORS; lookups from a color match these entries by identity, so
	 * another color with equal RGB is not taken for a system color.
	 */
	private static final Object[] SYSTEM_COLORS = {
		"desktop",				SystemColor.desktop,				"SystemColor.desktop",
		"activeCaption",		SystemColor.activeCaption,			"SystemColor.activeCaption",
		"activeCaptionText",	SystemColor.activeCaptionText,		"SystemColor.activeCaptionText",
		"activeCaptionBorder",	SystemColor.activeCaptionBorder,	"SystemColor.activeCaptionBorder",
		"inactiveCaption",		SystemColor.inactiveCaption,		"SystemColor.inactiveCaption",
		"inactiveCaptionText",	SystemColor.inactiveCaptionText,	"SystemColor.inactiveCaptionText",
		"inactiveCaptionBorder",SystemColor.inactiveCaptionBorder,	"SystemColor.inactiveCaptionBorder",
		"window",				SystemColor.window,					"SystemColor.window",
		"windowBorder",			SystemColor.windowBorder,			"SystemColor.windowBorder",
		"windowText",			SystemColor.windowText,				"SystemColor.windowText",
		"menu",					SystemColor.menu,					"SystemColor.menu",
		"menuText",				SystemColor.menuText,				"SystemColor.menuText",
		"text",					SystemColor.text,					"SystemColor.text",
		"textText",				SystemColor.textText,				"SystemColor.textText",
		"textHighlight",		SystemColor.textHighlight,			"SystemColor.textHighlight",
		"textHighlightText",	SystemColor.textHighlightText,		"SystemColor.textHighlightText",
		"textInactiveText",		SystemColor.textInactiveText,		"SystemColor.textInactiveText",
		"control",				SystemColor.control,				"SystemColor.control",
		"controlText",			SystemColor.controlText,			"SystemColor.controlText",
		"controlHighlight",		SystemColor.controlHighlight,		"SystemColor.controlHighlight",
		"controlLtHighlight",	SystemColor.controlLtHighlight,		"SystemColor.controlLtHighlight",
		"controlShadow",		SystemColor.controlShadow,			"SystemColor.controlShadow",
		"controlDkShadow",		SystemColor.controlDkShadow,		"SystemColor.controlDkShadow",
		"scrollbar",			SystemColor.scrollbar,				"SystemColor.scrollbar",
		"info",					SystemColor.info,					"SystemColor.info",
		"infoText",				SystemColor.infoText,				"SystemColor.infoText",
	};

	/**
	 * Cache of UI default colors shared by all editor instances; it is rebuilt only when the look
	 * and feel is a different object from cachedLookAndFeel.
	 */
	private static LookAndFeel cachedLookAndFeel;
	private static Object[] cachedUiColors;

	/**
	 * Reused between getLargeIcon calls while the value stays the same Color object.
	 */
	private RingIcon colorIcon;

	/**
	 * Non-Color values are treated like null.
	 */
	private Color currentColor() {
		Object value = getValue();
		return (value instanceof Color) ? (Color) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		return toInitializationString( currentColor() );
	}

	static String toInitializationString( Color color ) {
		if( color == null )
			return "null"; //$NON-NLS-1$

		// UI default colors are emitted as a lookup by key, so the generated code reads the color
		// from the look and feel active at run time.
		if( color instanceof SwingColor )
			return "UIManager.getColor(\"" + ((SwingColor)color).getKey() + "\")"; //$NON-NLS-1$ //$NON-NLS-2$

		if( color instanceof SystemColor ) {
			for( int i = 0; i < SYSTEM_COLORS.length; i += 3 ) {
				if( color == SYSTEM_COLORS[i + 1] )
					return (String) SYSTEM_COLORS[i + 2];
			}
		}

		// Color equality compares the full ARGB value, so any color equal to a basic constant,
		// including a SystemColor not found above, is written as that constant.
		for( int i = 0; i < BASIC_COLORS.length; i += 3 ) {
			if( color.equals( BASIC_COLORS[i + 1] ) )
				return (String) BASIC_COLORS[i + 2];
		}

		// Example: opaque 0xff112233 becomes new Color(0x112233); with alpha 0x80 it becomes new
		// Color(0x80112233, true), keeping the alpha flag.
		int rgb = color.getRGB();
		boolean hasAlpha = (color.getAlpha() != 0xff);

		return "new Color(" + String.format( hasAlpha ? "0x%08x, true" : "0x%06x", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			hasAlpha ? rgb : (rgb & 0x00ffffff) ) + ")"; //$NON-NLS-1$
	}

	@Override
	public String[] getValueClassNames() {
		return getClassNames( currentColor() );
	}

	/**
	 * The source for a SwingColor refers to UIManager, so that class is reported instead of the
	 * value's own class; null yields null.
	 */
	static String[] getClassNames( Color color ) {
		if( color instanceof SwingColor )
			return new String[] { UIManager.class.getName() };
		return (color != null) ? new String[] { color.getClass().getName() } : null;
	}

	/**
	 * Same lookup order as toInitializationString but returns display names; a SwingColor gives
	 * its key and the fallback is a hex string such as #f00.
	 */
	@Override
	public String getAsText() {
		Color color = currentColor();
		if( color == null )
			return getNullText();

		if( color instanceof SwingColor )
			return ((SwingColor)color).getKey();

		if( color instanceof SystemColor ) {
			for( int i = 0; i < SYSTEM_COLORS.length; i += 3 ) {
				if( color == SYSTEM_COLORS[i + 1] )
					return (String) SYSTEM_COLORS[i];
			}
		}

		for( int i = 0; i < BASIC_COLORS.length; i += 3 ) {
			if( color.equals( BASIC_COLORS[i + 1] ) )
				return (String) BASIC_COLORS[i];
		}

		return toHexString( color );
	}

	@Override
	public void setAsText( String text ) {
		text = text.trim();
		if( isNullString(text) )
			return;

		// A leading '#' or digit selects numeric parsing; anything else is looked up by name in
		// system, basic and then UI default colors.
		char ch = text.charAt( 0 );
		if( ch == '#' || Character.isDigit( ch ) ) {
			if( text.startsWith( "#" ) ) //$NON-NLS-1$
				setValue( new Color( parseHexColor( text ), true ) );
			else if( text.startsWith( "0x" ) ) { //$NON-NLS-1$
				try {
					// Example: 0x80ff0000 has alpha 0x80, so a translucent red is built; 0xff0000
					// has 0 in the top byte and is taken as opaque because Color(int, false)
					// ignores those bits. More than 16 hex digits overflow the long and end in
					// IllegalArgumentException.
					long rgba = Long.parseLong( text.substring( 2 ), 16 );
					int alpha = ((int) ((rgba >> 24) & 0xff));
					setValue( new Color( (int)rgba, alpha > 0 ) );
				} catch( NumberFormatException ex ) {
					throw new IllegalArgumentException( Messages.lookup( 768 ) );
				}
			} else {
				// Plain digits: a single component is read as hex without '#', e.g. 112233; four
				// components are parsed as red, green, blue and alpha, otherwise three are
				// requested and alpha defaults to 255.
				String[] comps = FormValueUtils.splitList( text );
				if( comps.length == 1 )
					setValue( new Color( parseHexColor( "#" + comps[0] ), true ) ); //$NON-NLS-1$
				else {
					int[] rgb = FormValueUtils.parseInts( comps, null, (comps.length == 4) ? 4 : 3,
						Messages.lookup( 768 ), COMPONENT_NAMES );
					setValue( new Color( rgb[0], rgb[1], rgb[2], (rgb.length >= 4) ? rgb[3] : 255 ) );
				}
			}
			return;
		}

		for( int i = 0; i < SYSTEM_COLORS.length; i += 3 ) {
			if( text.equals( SYSTEM_COLORS[i] ) ) {
				setValue( SYSTEM_COLORS[i + 1] );
				return;
			}
		}

		for( int i = 0; i < BASIC_COLORS.length; i += 3 ) {
			if( text.equals( BASIC_COLORS[i] ) ) {
				setValue( BASIC_COLORS[i + 1] );
				return;
			}
		}

		// UI default names are checked last and need the look-and-feel table loaded first.
		loadSwingColors();
		for( int i = 0; i < cachedUiColors.length; i += 3 ) {
			if( text.equals( cachedUiColors[i] ) ) {
				setValue( cachedUiColors[i + 1] );
				return;
			}
		}

		// An unknown name fails with an IllegalArgumentException built from the text.
		throw new IllegalArgumentException( Messages.format( 769, text ) );
	}

	/**
	 * Parses #rgb, #rgba, #rrggbb or #rrggbbaa into an ARGB int; any other length, a missing '#'
	 * or a non-hex digit throws IllegalArgumentException.
	 */
	private static int parseHexColor( String text ) {
		int len = text.length();
		if( (len != 4 && len != 5 && len != 7 && len != 9) || text.charAt( 0 ) != '#' )
			throw new IllegalArgumentException( Messages.lookup( 768 ) );

		int rgba = 0;
		for( int i = 1; i < len; i++ ) {
			char ch = text.charAt( i );

			int val;
			if( ch >= '0' && ch <= '9' )
				val = ch - '0';
			else if( ch >= 'a' && ch <= 'f' )
				val = ch - 'a' + 0x0a;
			else if( ch >= 'A' && ch <= 'F' )
				val = ch - 'A' + 0x0a;
			else
				throw new IllegalArgumentException( Messages.lookup( 768 ) );

			// Digits accumulate left to right at four bits each, so nine characters fill all 32
			// bits.
			rgba = ((rgba << 4) | val);
		}

		// extend RGB to RRGGBB and A to AA
		if( len <= 5 ) {
			int r = rgba & 0xf000;
			int g = rgba & 0x0f00;
			int b = rgba & 0x00f0;
			int a = rgba & 0x000f;
			rgba = (r<<16) | (r<<12) | (g<<12) | (g<<8) | (b<<8) | (b<<4) | (a<<4) | a;
		}

		// Lengths 4 and 7 carry no alpha and get 0xff; for 5 and 9 the trailing alpha byte moves
		// to the top, e.g. #1234 expands to 0x11223344 and returns 0x44112233.
		return ((len == 4 || len == 7) ? (0xff000000 | rgba) : (((rgba >> 8) & 0x00ffffff) | ((rgba & 0xff) << 24)));
	}

	@Override
	public String getToolTipText() {
		Color color = currentColor();
		if( color == null )
			return null;

		String text = getAsText();
		// An empty display text gives no tooltip.
		if( text.length() == 0 )
			return null;

		// If a UI default key no longer resolves, only the name is shown.
		Color resolvedColor = resolveColor( color );
		return (resolvedColor != null) ? describe( text, resolvedColor ) : text;
	}

	@Override
	public Icon getLargeIcon() {
		Color color = currentColor();
		if( color == null )
			return null;

		// Identity comparison, so an equal but different Color object gets a new icon.
		if( colorIcon == null || colorIcon.color != color )
			colorIcon = new RingIcon();
		colorIcon.color = color;
		return colorIcon;
	}

	@Override
	public boolean isPaintable() {
		return true;
	}

	@Override
	public void paintValue( Graphics g, Rectangle box ) {
		// The text starts one box height to the right, leaving a square at the box's left edge for
		// the ring swatch.
		int x = box.x + UIScaler.scale2(1);
		int baseline = box.y + SwingHelper.getCenteredBaseline( box.height, g.getFontMetrics() );

		Color color = currentColor();
		if( color != null ) {
			g.drawString( getAsText(), x + box.height + 1, baseline );

			// The ring is inset vertically by scale2(2) and sized box.height minus scale2(4) on
			// both axes.
			RingIcon.paintRing( resolveColor( color ), g,
					box.x,
					box.y + UIScaler.scale2(2),
					box.height - UIScaler.scale2(4), box.height - UIScaler.scale2(4));

		} else if( isNullPaintable() )
			g.drawString( FormObject.NULL_VALUE.toString(), x, baseline );
	}

	private static String toHexString( Color color ) {
		int rgb = color.getRGB();
		boolean hasAlpha = (color.getAlpha() != 0xff);
		// The short form applies only when each byte, alpha included, has equal high and low
		// nibbles; e.g. 0xff112233 gives #123.
		boolean shortHex = ((rgb & 0xf0000000) == (rgb & 0x0f000000) << 4 &&
			(rgb & 0x00f00000) == (rgb & 0x000f0000) << 4 &&
			(rgb & 0x0000f000) == (rgb & 0x00000f00) << 4 &&
			(rgb & 0x000000f0) == (rgb & 0x0000000f) << 4 );

		if( shortHex ) {
			// Keeps one nibble per RGB channel; alpha is appended separately, taken from the
			// original value.
			rgb = ((rgb & 0xf0000) >> 8) | ((rgb & 0xf00) >> 4) | (rgb & 0xf);
			return hasAlpha ? String.format( "#%03x%x", rgb, ((color.getRGB() >> 24) & 0xf) ) : String.format( "#%03x", rgb ); //$NON-NLS-1$ //$NON-NLS-2$
		} else
			return hasAlpha ? String.format( "#%06x%02x", rgb & 0xffffff, ((color.getRGB() >> 24) & 0xff) ) : String.format( "#%06x", rgb & 0xffffff ); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String toRgbString( Color color ) {
		return color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			((color.getAlpha() != 0xff) ? ", " + color.getAlpha() : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Hex names get only the RGB list, other names get both, e.g. red (#f00 / 255, 0, 0).
	 */
	static String describe( String name, Color color ) {
		return name.startsWith( "#" ) ? //$NON-NLS-1$
			name + " (" + toRgbString( color ) + ")" : //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			name + " (" + toHexString( color ) + " / " + toRgbString( color ) + ")";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void loadSwingColors() {
		// The cache key is the look and feel of the fill options' selection model.
		LookAndFeel lookAndFeel = getFillOptions().getSelectionModel().getLookAndFeel();
		if( cachedLookAndFeel == lookAndFeel && cachedUiColors != null )
			return;

		UIDefaults defaults = ComponentUtils.getDefaultsFor( lookAndFeel );

		// Only String keys whose value is a Color are kept.
		ArrayList<String> colorKeys = new ArrayList<String>( defaults.size() / 2 );
		Enumeration<?> keys = defaults.keys();
		while( keys.hasMoreElements() ) {
			Object key = keys.nextElement();
			if( !(key instanceof String) )
				continue;

			Object value;
			try {
				value = defaults.get( key );
			} catch( Throwable ex ) {
				// skip keys whose value can not be retrieved
				continue;
			}

			if( !(value instanceof Color) )
				continue;

			colorKeys.add( (String) key );
		}

		// Sorted, so the table is in alphabetical key order.
		String[] sortedKeys = colorKeys.toArray( new String[colorKeys.size()] );
		Arrays.sort( sortedKeys );

		cachedLookAndFeel = lookAndFeel;
		// The third slot of each triple stays null; toInitializationString handles SwingColor
		// before any table lookup.
		cachedUiColors = new Object[sortedKeys.length * 3];

		for( int i = 0; i < sortedKeys.length; i++ ) {
			cachedUiColors[i * 3] = sortedKeys[i];
			// Each SwingColor keeps its key and the color found now; resolveColorFrom looks the
			// key up again whenever the color is used.
			cachedUiColors[i * 3 + 1] = new SwingColor( sortedKeys[i], defaults.getColor( sortedKeys[i] ) );
		}
	}

	private Color resolveColor( Color color ) {
		return ColorEditor.resolveColorFrom( color, getFillOptions() );
	}

	/**
	 * For a SwingColor this returns the current look-and-feel color for its key, which
	 * UIDefaults.getColor gives as null when absent; other colors pass through unchanged.
	 */
	static Color resolveColorFrom( Color color, PropertyEditContext designContext ) {
		if( color instanceof SwingColor ) {
			UIDefaults defaults = ComponentUtils.getDefaultsFor( designContext.getSelectionModel().getLookAndFeel() );
			return defaults.getColor( ((SwingColor)color).getKey() );
		} else
			return color;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		// create panel with color chooser
		Color color = currentColor();
		// A null value is replaced by black and stored, so the chooser starts on a real color.
		if( color == null ) {
			color = Color.black;
			setValue( color );
		}

		SwingColorChooserPanel basicPanel = new SwingColorChooserPanel(
			Messages.lookup( 770 ), BASIC_COLORS );
		SwingColorChooserPanel systemPanel = new SwingColorChooserPanel(
			Messages.lookup( 771 ), SYSTEM_COLORS );
		// Needed before uiPanel is built, since that panel reads cachedUiColors.
		loadSwingColors();
		SwingColorChooserPanel uiPanel = new SwingColorChooserPanel(
			Messages.lookup( 772 ), cachedUiColors );

		JColorChooser colorChooser = new ColorChooserEditor(new ColorChooserModel());
		colorChooser.addChooserPanel( basicPanel );
		colorChooser.addChooserPanel( systemPanel );
		colorChooser.addChooserPanel( uiPanel );
		colorChooser.setColor( color );

		// Called in reverse of the add order, so basicPanel's call runs last.
		uiPanel.selectColorTab();
		systemPanel.selectColorTab();
		basicPanel.selectColorTab();

		// handle color changes
		colorChooser.getSelectionModel().addChangeListener( event -> setValue(colorChooser.getColor()) );

		return colorChooser;
	}
}
