package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.ConstantSize.Unit;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Toolkit;

/**
 * Converts pixel sizes to points, dialog units, millimeters, centimeters and inches.
 */
class SizeUnitConverter
{
	private static final int POINTS_PER_INCH = 72;
	private final Component component;
	private final int dluXPixels;
	private final int dluYPixels;

	SizeUnitConverter( Component component ) {
		this.component = component;

		// pixels of 1000 dialog units
		this.dluXPixels = Sizes.dialogUnitXAsPixel( 1000, component );
		this.dluYPixels = Sizes.dialogUnitYAsPixel( 1000, component );
	}

	/**
	 * Converts pixels to the given unit. Rounds the result.
	 */
	double convert( int pixels, Unit unit ) {
		if( unit == ConstantSize.PIXEL )
			return pixels;

		if( unit == ConstantSize.DLUX )
			return pixelsToDluX( pixels );
		if( unit == ConstantSize.DLUY )
			return pixelsToDluY( pixels );

		if( unit == ConstantSize.POINT )
			return pixelsToPoints( pixels );
		if( unit == ConstantSize.MILLIMETER )
			return Math.round( pixelsToMillimeters( pixels ) );
		// Rounded to 0.1 cm. At 96 dpi, 100 px is 2.646 cm and becomes 2.6.
		if( unit == ConstantSize.CENTIMETER )
			return Math.round( pixelsToCentimeters( pixels ) * 10 ) / 10.0;
		// Rounded to 0.05 inch. At 96 dpi, 100 px is 1.0417 inch and becomes 1.05.
		if( unit == ConstantSize.INCH )
			return Math.round( pixelsToInches( pixels ) * 20 ) / 20.0;

		// Any other unit is rejected.
		throw new IllegalArgumentException();
	}

	/**
	 * Converts pixels to inches. Does not round the result.
	 */
	double pixelsToInches( int pixels ) {
		return (double) pixels / getScreenResolution();
	}

	/**
	 * Converts pixels to millimeters. Does not round the result.
	 */
	double pixelsToMillimeters( int pixels ) {
		return (pixels * 254.0) / (getScreenResolution() * 10);
	}

	/**
	 * Converts pixels to centimeters. Does not round the result.
	 */
	double pixelsToCentimeters( int pixels ) {
		return (pixels * 254.0) / (getScreenResolution() * 100);
	}

	/**
	 * Converts pixels to points.
	 */
	int pixelsToPoints( int pixels ) {
		// Integer division truncates. At 96 dpi, 100 px gives 7200 / 96 = 75 points.
		return pixels * POINTS_PER_INCH / getScreenResolution();
	}

	/**
	 * Converts pixels to dialog units along x-axis.
	 */
	int pixelsToDluX( int pixels ) {
		// The factors 4 cancel, so the result is pixels * 1000 / dluXPixels, rounded.
		return (int) Math.round( (double) (pixels * 1000 * 4) / (dluXPixels * 4) );
	}

	/**
	 * Converts pixels to dialog units along Y-axis.
	 */
	int pixelsToDluY( int pixels ) {
		return (int) Math.round( (double) (pixels * 1000 * 8) / (dluYPixels * 8) );
	}

	/**
	 * Returns the screen resolution in dots-per-inch.
	 */
	private int getScreenResolution() {
		Toolkit toolkit = component.getToolkit();
		// Falls back to the default toolkit when the component has none.
		if( toolkit == null )
			toolkit = Toolkit.getDefaultToolkit();
		return toolkit.getScreenResolution();
	}
}
