package com.garvodor.runtime;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Helpers to read the values of borders as they were given when the border was
 * created (without the defaults that the border getters fill in).
 */
public class RuntimeUtils
{
	private RuntimeUtils() {
	}

	/**
	 * Returns the insets given to the matte border, or -1 for all four insets
	 * if the border takes its insets from its tile icon.
	 */
	public static Insets getRawMatteBorderInsets( MatteBorder border ) {
		Insets insets = border.getBorderInsets();
		Icon tileIcon = border.getTileIcon();
		if( tileIcon != null ) {
			int width = tileIcon.getIconWidth();
			int height = tileIcon.getIconHeight();
			if( insets.top == height && insets.bottom == height &&
				insets.left == width && insets.right == width )
				return new Insets( -1, -1, -1, -1 );
		}
		return insets;
	}

	/**
	 * Returns the border of the titled border, or null if it uses the default border.
	 */
	public static Border getRawTitledBorderBorder( TitledBorder border ) {
		Border b = border.getBorder();
		return (b == UIManager.getBorder( "TitledBorder.border" )) ? null : b;
	}

	/**
	 * Returns the title font of the titled border, or null if it uses the default font.
	 */
	public static Font getRawTitledBorderFont( TitledBorder border ) {
		Font font = border.getTitleFont();
		return (font == UIManager.getFont( "TitledBorder.font" )) ? null : font;
	}

	/**
	 * Returns the title color of the titled border, or null if it uses the default color.
	 */
	public static Color getRawTitledBorderColor( TitledBorder border ) {
		Color color = border.getTitleColor();
		return (color == UIManager.getColor( "TitledBorder.titleColor" )) ? null : color;
	}

	/**
	 * Returns a copy of the titled border with another title.
	 */
	public static TitledBorder cloneTitledBorder( TitledBorder border, String title ) {
		return new TitledBorder( getRawTitledBorderBorder( border ), title,
			border.getTitleJustification(), border.getTitlePosition(),
			getRawTitledBorderFont( border ), getRawTitledBorderColor( border ) );
	}
}
