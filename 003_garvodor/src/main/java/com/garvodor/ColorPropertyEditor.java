/*
 * Edits a Color property value in four forms: as text, as a painted swatch with label, as a Java
 * source expression and through a color chooser dialog. Three lookup tables drive the conversions:
 * fixed named colors, fixed system colors and a list of look-and-feel colors built on demand, each
 * stored as flat triples of display name, Color object and source expression. setAsText parses
 * text and getAsText produces it, and the same tables feed the chooser's extra panels.
 * Look-and-feel colors are held as SwingColor keys and turned into real colors through the current
 * look and feel's defaults whenever a true RGB value is needed.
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

public class ColorPropertyEditor
    extends BaseEditor
{
	/**
	 * Field labels passed to the integer parser for the red, green, blue and optional alpha
	 * components, in that order.
	 */
	private static final String[] CHANNEL_NAMES = { "red", "green", "blue", "alpha" };

	/**
	 * Flat triples: index i holds the display name, i+1 the Color constant and i+2 its Java
	 * expression, so every loop over it steps by 3.
	 */
	static final Object[] NAMED_COLORS = {
		"white", Color.white, "Color.white",
		"lightGray", Color.lightGray, "Color.lightGray",
		"gray", Color.gray, "Color.gray",
		"darkGray", Color.darkGray, "Color.darkGray",
		"black", Color.black, "Color.black",
		"red", Color.red, "Color.red",
		"pink", Color.pink, "Color.pink",
		"orange", Color.orange, "Color.orange",
		"yellow", Color.yellow, "Color.yellow",
		"green", Color.green, "Color.green",
		"magenta", Color.magenta, "Color.magenta",
		"cyan", Color.cyan, "Color.cyan",
		"blue", Color.blue, "Color.blue"
	};

	/**
	 * Same triple layout as NAMED_COLORS, for the platform system colors.
	 */
	private static final Object[] SYSTEM_COLORS = {
		"desktop", SystemColor.desktop, "SystemColor.desktop",
		"activeCaption", SystemColor.activeCaption, "SystemColor.activeCaption",
		"activeCaptionText", SystemColor.activeCaptionText, "SystemColor.activeCaptionText",
		"activeCaptionBorder", SystemColor.activeCaptionBorder, "SystemColor.activeCaptionBorder",
		"inactiveCaption", SystemColor.inactiveCaption, "SystemColor.inactiveCaption",
		"inactiveCaptionText", SystemColor.inactiveCaptionText, "SystemColor.inactiveCaptionText",
		"inactiveCaptionBorder", SystemColor.inactiveCaptionBorder, "SystemColor.inactiveCaptionBorder",
		"window", SystemColor.window, "SystemColor.window",
		"windowBorder", SystemColor.windowBorder, "SystemColor.windowBorder",
		"windowText", SystemColor.windowText, "SystemColor.windowText",
		"menu", SystemColor.menu, "SystemColor.menu",
		"menuText", SystemColor.menuText, "SystemColor.menuText",
		"text", SystemColor.text, "SystemColor.text",
		"textText", SystemColor.textText, "SystemColor.textText",
		"textHighlight", SystemColor.textHighlight, "SystemColor.textHighlight",
		"textHighlightText", SystemColor.textHighlightText, "SystemColor.textHighlightText",
		"textInactiveText", SystemColor.textInactiveText, "SystemColor.textInactiveText",
		"control", SystemColor.control, "SystemColor.control",
		"controlText", SystemColor.controlText, "SystemColor.controlText",
		"controlHighlight", SystemColor.controlHighlight, "SystemColor.controlHighlight",
		"controlLtHighlight", SystemColor.controlLtHighlight, "SystemColor.controlLtHighlight",
		"controlShadow", SystemColor.controlShadow, "SystemColor.controlShadow",
		"controlDkShadow", SystemColor.controlDkShadow, "SystemColor.controlDkShadow",
		"scrollbar", SystemColor.scrollbar, "SystemColor.scrollbar",
		"info", SystemColor.info, "SystemColor.info",
		"infoText", SystemColor.infoText, "SystemColor.infoText"
	};

	/**
	 * Look and feel for which swingColorEntries was built; both fields are static, so the list is
	 * shared by all editor instances and rebuilt only when the look and feel object changes.
	 */
	private static LookAndFeel cachedLookAndFeel;
	/**
	 * Triples like the fixed tables, but the third slot of each triple stays null; filled by
	 * loadUiColors.
	 */
	private static Object[] swingColorEntries;

	private ColorSwatchIcon swatchIcon;

	/**
	 * Any non-Color value yields null, so callers treat unset or foreign values as no color.
	 */
	private Color getColorValue() {
		Object value = getValue();
		return value instanceof Color ? (Color) value : null;
	}

	@Override
	public String getJavaInitializationString() {
		return toCodeString(getColorValue());
	}

	/**
	 * Checks SwingColor first, then system colors by identity, then named colors by equality, then
	 * falls back to a constructor call; e.g. new Color(10, 20, 30, 128) gives "new Color(10, 20,
	 * 30, 128)" and opaque red gives "Color.red".
	 */
	static String toCodeString(Color color) {
		if (color == null)
			return "null";

		if (color instanceof SwingColor)
			return "UIManager.getColor(\"" + ((SwingColor)color).getKey() + "\")";

		if (color instanceof SystemColor) {
			// check for system colors
			for (int i = 0; i < SYSTEM_COLORS.length; i += 3) {
				// Identity rather than equals, because Color.equals compares only RGBA and
				// distinct system colors can share a value with each other or with a named color.
				if (color == SYSTEM_COLORS[i + 1])
					return (String) SYSTEM_COLORS[i + 2];
			}
		}

		// check for named colors
		for (int i = 0; i < NAMED_COLORS.length; i += 3) {
			// Equality matches any Color with the same RGBA, including a SystemColor not found in
			// the system table.
			if (color.equals(NAMED_COLORS[i + 1]))
				return (String) NAMED_COLORS[i + 2];
		}

		return "new Color(" + rgbString(color) + ")";
	}

	@Override
	public String[] getNames() {
		return getClassNames(getColorValue());
	}

	/**
	 * A SwingColor reports UIManager because its source expression calls UIManager.getColor; a
	 * null color yields null rather than an empty array.
	 */
	static String[] getClassNames(Color color) {
		if (color instanceof SwingColor)
			return new String[] { UIManager.class.getName() };

		return (color != null)
			? new String[] { color.getClass().getName() }
			: null;
	}

	/**
	 * Same lookup order as toCodeString, but returns the display name from slot i; UI colors show
	 * their key, and unnamed colors show their components, e.g. "10, 20, 30".
	 */
	@Override
	public String getAsText() {
		Color color = getColorValue();
		if (color == null)
			return getNullDisplayText();

		if (color instanceof SwingColor)
			return ((SwingColor)color).getKey();

		if (color instanceof SystemColor) {
			// check for system colors
			for (int i = 0; i < SYSTEM_COLORS.length; i += 3) {
				if (color == SYSTEM_COLORS[i + 1])
					return (String) SYSTEM_COLORS[i];
			}
		}

		// check for named colors
		for (int i = 0; i < NAMED_COLORS.length; i += 3) {
			if (color.equals(NAMED_COLORS[i + 1]))
				return (String) NAMED_COLORS[i];
		}

		return rgbString(color);
	}

	@Override
	public void setAsText(String text) {
		text = text.trim();

		// applyText from BaseEditor gets the first chance at the text; the text is parsed as a
		// color only when it returns false.
		if (applyText(text))
			return;

		// A leading non-digit means a name; hex text passes this test because it starts with the
		// digit 0.
		if (!Character.isDigit(text.charAt(0))) {
			// check for system colors
			for (int i = 0; i < SYSTEM_COLORS.length; i += 3) {
				if (text.equals(SYSTEM_COLORS[i])) {
					setValue(SYSTEM_COLORS[i + 1]);
					return;
				}
			}

			// check for named colors
			for (int i = 0; i < NAMED_COLORS.length; i += 3) {
				if (text.equals(NAMED_COLORS[i])) {
					setValue(NAMED_COLORS[i + 1]);
					return;
				}
			}

			// load ui colors
			loadUiColors();

			// check for ui colors
			for (int i = 0; i < swingColorEntries.length; i += 3) {
				// The lookup order lets a system or named color win over a look-and-feel key with
				// the same name; all matches are case-sensitive.
				if (text.equals(swingColorEntries[i])) {
					setValue(swingColorEntries[i + 1]);
					return;
				}
			}

			throw new IllegalArgumentException(Messages.format(769, text));
		}

		if (text.startsWith("0x")) {
			// parse as hex-coded rgb value
			try {
				// Parsed as a long so that eight hex digits above 7FFFFFFF fit; the cast keeps the
				// low 32 bits as ARGB.
				long rgb = Long.parseLong(text.substring(2), 16);
				// Alpha is used only when the top byte is non-zero: "0x80FF0000" gives red with
				// alpha 128, while "0xFF0000" has alpha byte 0 and becomes opaque red.
				setValue(new Color((int)rgb, ((int)(rgb >> 24) & 0xff) > 0));
			} catch (NumberFormatException ex) {
				throw new IllegalArgumentException(Messages.lookup(768));
			}
		} else {
			// parse as rgb components
			String[] components = FormValueUtils.splitList(text);
			// Four components are parsed as red, green, blue and alpha; any other count is parsed
			// expecting three values, and alpha then defaults to 255, e.g. "255, 128, 0" becomes
			// Color(255, 128, 0, 255).
			int[] values = FormValueUtils.parseInts(components, null, (components.length == 4) ? 4 : 3, Messages.lookup(768), CHANNEL_NAMES);
			setValue(new Color(
				values[0],
				values[1],
				values[2],
				(values.length >= 4) ? values[3] : 255));
		}
	}

	/**
	 * Returns null for a null value and for RGB-form text, so only named colors get a display
	 * text; a name gets its current RGB appended, e.g. "red (255, 0, 0)", using the look-and-feel
	 * value for a SwingColor and the bare name when that lookup gives null.
	 */
	@Override
	public String getDisplayText() {
		Color color = getColorValue();
		if (color == null)
			return null;

		String text = getAsText();
		if (text.length() == 0 || Character.isDigit(text.charAt(0)))
			return null;

		// add rgb value in parenthesis after color name
		Color resolved = resolveColor(color);
		return (resolved != null) ? withRgbSuffix(text, resolved) : text;
	}

	@Override
	public Icon getDisabledIcon() {
		Color color = getColorValue();
		if (color == null)
			return null;

		// A new icon is made whenever the value is a different Color object, so an icon returned
		// earlier keeps showing its own color.
		if (swatchIcon == null || swatchIcon.color != color)
			swatchIcon = new ColorSwatchIcon();
		swatchIcon.color = color;
		return swatchIcon;
	}

	@Override
	public boolean isPaintable() {
		return true;
	}

	@Override
	public void paintValue(Graphics g, Rectangle box) {
		// Text starts one scaled pixel in and is shifted right by the box height plus one, leaving
		// a square slot for the swatch.
		int x = box.x + UIScaler.scale(1);
		int y = box.y + SwingHelper.getCenteredBaseline(box.height, g.getFontMetrics());

		Color color = getColorValue();
		if (color != null) {
			g.drawString(getAsText(), x + box.height + 1, y);

			int swatchX = box.x;
			// The swatch is the box height minus four scaled pixels, inset two from the top; a 20
			// pixel box at scale 1 gives a 16 by 16 swatch.
			int swatchY = box.y + UIScaler.scale(2);
			int swatchWidth = box.height - UIScaler.scale(4);
			int swatchHeight = box.height - UIScaler.scale(4);
			// The resolved color is painted, so a UI color shows its look-and-feel value; a null
			// result leaves only the gray ring.
			ColorSwatchIcon.paintRingSwatch(resolveColor(color), g, swatchX, swatchY, swatchWidth, swatchHeight);
		} else if (isNullProperty())
			g.drawString(FormObject.NULL_VALUE.toString(), x, y);
	}

	/**
	 * Alpha is appended only when it is not 255: opaque gives "1, 2, 3", translucent gives "1, 2,
	 * 3, 128".
	 */
	private static String rgbString(Color color) {
		return color.getRed() + ", " +
			color.getGreen() + ", " +
			color.getBlue() +
			((color.getAlpha() != 255) ? ", " + color.getAlpha() : "");
	}

	static String withRgbSuffix(String prefix, Color color) {
		return prefix + " (" + rgbString(color) + ')';
	}

	//---- UI colors ----------------------------------------------------------

	/**
	 * Fill ui color array with properties of current look and feel
	 */
	private void loadUiColors() {
		EditorContext context = getContext();
		LookAndFeel laf = context.getSelectionModel().getLookAndFeel();
		// Rebuilt only when the selection model reports a different look and feel object than the
		// cached one.
		if (cachedLookAndFeel == laf && swingColorEntries != null)
			return;

		UIDefaults defaults = LookAndFeelSupport.getDefaultsFor(laf);
		ArrayList<String> uiColorNames = new ArrayList<>(defaults.size() / 2);

		// find UI colors
		for (Enumeration<Object> e = defaults.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			// Only String keys can become names; other key types are skipped.
			if (!(key instanceof String))
				continue;

			Object value;
			try {
				// UIDefaults.get may build lazy values, and any Throwable it raises only skips
				// that key.
				value = defaults.get(key);
			} catch (Throwable th) {
				// skip values that fail to load
				continue;
			}

			if (value instanceof Color)
				uiColorNames.add((String)key);
		}

		// sort names
		String[] uiColorNamesArray = uiColorNames.toArray(new String[uiColorNames.size()]);
		// Sorted in String natural order, which sets the order in which lookups and the UI color
		// chooser panel see the names.
		Arrays.sort(uiColorNamesArray);

		// store entries
		cachedLookAndFeel = laf;
		swingColorEntries = new Object[uiColorNamesArray.length * 3];
		for (int i = 0; i < uiColorNamesArray.length; i++) {
			swingColorEntries[i * 3] = uiColorNamesArray[i];
			// Each SwingColor stores the key and the color the defaults give at load time.
			swingColorEntries[i * 3 + 1] = new SwingColor(uiColorNamesArray[i], defaults.getColor(uiColorNamesArray[i]));
		}
	}

	/**
	 * If the given color is a UI color, get the real color from UI defaults.
	 */
	private Color resolveColor(Color color) {
		return resolveSwingColor(color, getContext());
	}

	/**
	 * If the given color is a UI color, get the real color from UI defaults.
	 */
	static Color resolveSwingColor(Color color, EditorContext context) {
		// Non-UI colors pass through unchanged; for a SwingColor the key is looked up in the
		// defaults of the selection model's current look and feel, and UIDefaults.getColor gives
		// null when no Color is stored there.
		return (color instanceof SwingColor)
			? LookAndFeelSupport.getDefaultsFor(context.getSelectionModel().getLookAndFeel()).getColor(((SwingColor)color).getKey())
			: color;
	}

	//---- custom editor ----------------------------------------------------------

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		Color color = getColorValue();
		// A null value is replaced by black and written back, so the chooser always starts from a
		// real color.
		if (color == null) {
			color = Color.black;
			setValue(color);
		}

		// create color choosers
		SwingColorChooserPanel namedColorChooser = new SwingColorChooserPanel(Messages.lookup(770), NAMED_COLORS);
		SwingColorChooserPanel systemColorChooser = new SwingColorChooserPanel(Messages.lookup(771), SYSTEM_COLORS);
		// Must run before swingColorEntries is read on the next line, since the static list may
		// not exist yet.
		loadUiColors();
		SwingColorChooserPanel swingColorChooser = new SwingColorChooserPanel(Messages.lookup(772), swingColorEntries);

		// create JColorChooser
		JColorChooser colorChooser = new ColorChooserEditor(new ColorChooserModel());
		colorChooser.addChooserPanel(namedColorChooser);
		colorChooser.addChooserPanel(systemColorChooser);
		colorChooser.addChooserPanel(swingColorChooser);
		// The initial color is set before the change listener is added, so opening the chooser
		// does not write the value back.
		colorChooser.setColor(color);
		swingColorChooser.selectColorTab();
		systemColorChooser.selectColorTab();
		namedColorChooser.selectColorTab();

		// track changes
		colorChooser.getSelectionModel().addChangeListener(e -> {
			// Every selection change in the chooser becomes the property value immediately.
			setValue(colorChooser.getColor());
		});

		return colorChooser;
	}
}
