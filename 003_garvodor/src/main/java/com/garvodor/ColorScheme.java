package com.garvodor;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colours of the design view's grid headers, taken from the designer's colours in
 * AppContext and from the look and feel.
 */
public class ColorScheme
{
	private ColorScheme() {
	}

	public static Color getBackground() {
		return AppContext.getBaseColor();
	}

	public static Color getSelectedBackground() {
		return AppContext.getSelectionColor();
	}

	/**
	 * The background of a line that holds no component.
	 */
	public static Color getEmptyBackground() {
		return AppContext.getGapColor();
	}

	public static Color getHighlight() {
		return AppContext.getHighlightColor();
	}

	/**
	 * The colour of the text and marks painted on the selected background.
	 */
	public static Color getAccentColor() {
		return Color.white;
	}

	public static Color getTextColor() {
		Color color = UIManager.getColor( "Label.foreground" );
		return (color != null) ? color : Color.black;
	}
}
