package com.garvodor;

import com.formdev.flatlaf.util.Graphics2DProxy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.image.RGBImageFilter;
import java.util.function.Function;

/**
 * Graphics object that can map and/or filter colors.
 * <p>
 * This Graphics object changes the color passed to {@link Graphics2D#setColor(Color)}
 * and {@link Graphics2D#setPaint(Paint)}.
 */
class ColorFilterGraphics
	extends Graphics2DProxy
{
	// note: color transformer may be null
	private final Function<Color, Color> colorMapper;
	private final boolean useDisabledColors;
	// note: color filters may be null
	private final RGBImageFilter colorFilter;

	/**
	 * @param g Graphics2D to delegate to
	 */
	ColorFilterGraphics( Graphics2D g, Function<Color, Color> colorMapper,
		boolean useDisabledColors, RGBImageFilter colorFilter )
	{
		super( g );
		this.colorMapper = colorMapper;
		this.useDisabledColors = useDisabledColors;
		this.colorFilter = colorFilter;
	}

	/**
	 * Child graphics are wrapped again, otherwise painting done through them would bypass the
	 * color transformation.
	 */
	@Override
	public Graphics create() {
		return new ColorFilterGraphics( (Graphics2D) super.create(),
			colorMapper, useDisabledColors, colorFilter );
	}

	@Override
	public Graphics create( int x, int y, int width, int height ) {
		return new ColorFilterGraphics( (Graphics2D) super.create( x, y, width, height ),
			colorMapper, useDisabledColors, colorFilter );
	}

	@Override
	public void setColor( Color c ) {
		super.setColor( transformColor( c ) );
	}

	@Override
	public void setPaint( Paint paint ) {
		// Only plain colors are transformed; gradients and other paints pass through unchanged.
		if( paint instanceof Color )
			paint = transformColor( (Color) paint );
		super.setPaint( paint );
	}

	/**
	 * The steps run in a fixed order: mapper, then disabled-color remapping, then filter. Each
	 * step sees the previous step's result.
	 */
	private Color transformColor( Color c ) {
		// map color value (optional)
		if( colorMapper != null )
			c = colorMapper.apply( c );

		// transform color to disabled color (optional)
		if( useDisabledColors )
			c = ColorRemapper.mapColor( c );

		// filter color (optional)
		if( colorFilter != null ) {
			int rgb = c.getRGB();
			// The pixel position is passed as 0, 0, so the filter is applied as if
			// position-independent.
			int filteredRgb = colorFilter.filterRGB( 0, 0, rgb );
			// A new Color is created only if the filter changed the value; otherwise the current
			// instance is kept.
			if( filteredRgb != rgb )
				c = new Color( filteredRgb, true ); // true = alpha is valid
		}

		return c;
	}
}
