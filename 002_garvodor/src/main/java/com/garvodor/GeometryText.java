/*
 * Builds readable text for grid positions, grid bounds, AWT points, dimensions and rectangles, and
 * for their changes. The change methods append signed deltas in parentheses after the new value,
 * and formatSigned gives each delta its sign. Grid text names x as column and y as row, while the
 * AWT variants keep x and y.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Some geometry formatting utilities.
 */
public class GeometryText {

	/**
	 * The point's x is shown as the column and y as the row.
	 */
	public static String describeGridPoint( MutablePoint point ) {
		return "column " + point.x + ", row " + point.y;
	}

	public static String describeGridSize( GridBounds bounds ) {
		return "width " + bounds.width + ", height " + bounds.height;
	}

	public static String describeGridBounds( GridBounds bounds ) {
		return "column " + bounds.x + ", row " + bounds.y + ", width " + bounds.width + ", height " + bounds.height;
	}

	public static String describePoint( Point point ) {
		return "x " + point.x + ", y " + point.y;
	}

	public static String describeDimension( Dimension size ) {
		return "width " + size.width + ", height " + size.height;
	}

	public static String describeRectangle( Rectangle bounds ) {
		return "x " + bounds.x + ", y " + bounds.y + ", width " + bounds.width + ", height " + bounds.height;
	}

	public static String describeIndex( int index ) {
		return "index " + index;
	}

	/**
	 * Return formatted changed grid bounds; only the size is shown
	 * if the position is unchanged.
	 */
	public static String describeGridBoundsChange( GridBounds newValue, GridBounds oldValue ) {
		// With new (2,3,4,1) and old (2,3,2,1), the position is unchanged, so the result is "width
		// 4, height 1 (+2, 0)".
		return (newValue.x == oldValue.x && newValue.y == oldValue.y)
			? describeGridSizeChange( newValue, oldValue )
			: describeGridBoundsDelta( newValue, oldValue );
	}

	/**
	 * Return formatted changed grid size.
	 */
	public static String describeGridSizeChange( GridBounds newValue, GridBounds oldValue ) {
		return describeGridSize( newValue ) +
			formatOffset( newValue.width - oldValue.width,
						  newValue.height - oldValue.height );
	}

	/**
	 * Return formatted changed grid bounds, including position and size.
	 */
	public static String describeGridBoundsDelta( GridBounds newValue, GridBounds oldValue ) {
		// The deltas follow the same x, y, width, height order as the text before them.
		return describeGridBounds( newValue ) +
			formatOffsets( newValue.x - oldValue.x,
						   newValue.y - oldValue.y,
						   newValue.width - oldValue.width,
						   newValue.height - oldValue.height );
	}

	/**
	 * Return formatted changed point.
	 */
	public static String describePointChange( Point newValue, Point oldValue ) {
		return describePoint( newValue ) +
			formatOffset( newValue.x - oldValue.x,
						  newValue.y - oldValue.y );
	}

	/**
	 * Return formatted changed dimension.
	 */
	public static String describeDimensionChange( Dimension newValue, Dimension oldValue ) {
		return describeDimension( newValue ) +
			formatOffset( newValue.width - oldValue.width,
						  newValue.height - oldValue.height );
	}

	/**
	 * Return formatted changed rectangle.
	 */
	public static String describeRectangleChange( Rectangle newValue, Rectangle oldValue ) {
		return describeRectangle( newValue ) +
			formatOffsets( newValue.x - oldValue.x,
						   newValue.y - oldValue.y,
						   newValue.width - oldValue.width,
						   newValue.height - oldValue.height );
	}

	/**
	 * Deltas are new minus old, so a shrink shows as negative.
	 */
	public static String formatOffset( int dx, int dy ) {
		return " (" + formatSigned( dx ) + ", " + formatSigned( dy ) + ")";
	}

	public static String formatOffsets( int dx, int dy, int dw, int dh ) {
		return " (" + formatSigned( dx ) + ", "
			+ formatSigned( dy ) + ", "
			+ formatSigned( dw ) + ", "
			+ formatSigned( dh ) + ")";
	}

	/**
	 * Zero gets no sign, so it prints "0"; 3 gives "+3" and -3 gives "-3".
	 */
	public static String formatSigned( int arg ) {
		return (arg == 0 ? "" : (arg > 0) ? "+" : "-") + Math.abs( arg );
	}
}
