/*
 * Converts pixel counts into JGoodies size units for one component. Physical units use the
 * component's screen resolution, and dialog units use pixel sizes measured once at construction.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.Toolkit;

/**
 * A helper class for converting between JGoodies' {@link ConstantSize.Unit different
 * size units}.
 *
 * @see ConstantSize
 */
class UnitConverter
{
    private static final int POINTS_PER_INCH = 72;

    private final Component component;
    /**
     * Measures 1000 dialog units instead of one, because a single unit is a fraction of a pixel.
     */
    private final int dluXPixels; // pixels of 1000 horizontal dialog units
    private final int dluYPixels; // pixels of 1000 vertical dialog units

    UnitConverter(Component component) {
        this.component = component;
        this.dluXPixels = Sizes.dialogUnitXAsPixel(1000, component);
        this.dluYPixels = Sizes.dialogUnitYAsPixel(1000, component);
    }

    double toUnit(int pixels, ConstantSize.Unit unit)
    {
        // Millimeters are rounded to whole numbers, centimeters to 0.1 and inches to 0.05. At 96
        // dpi, 100 px is 26.458 mm, which becomes 26 mm, 2.6 cm and 1.05 in.
        if( unit == ConstantSize.PIXEL ) return pixels;
        if( unit == ConstantSize.DLUX ) return pixelsToDluX( pixels );
        if( unit == ConstantSize.DLUY ) return pixelsToDluY( pixels );
        if( unit == ConstantSize.POINT ) return pixelsToPoints( pixels );
        if( unit == ConstantSize.MILLIMETER ) return Math.round( pixelsToMillimeters( pixels ) );
        if( unit == ConstantSize.CENTIMETER ) return Math.round( pixelsToCentimeters( pixels ) * 10 ) / 10.0;
        if( unit == ConstantSize.INCH ) return Math.round( pixelsToInches( pixels ) * 20 ) / 20.0;

        // Any unit not listed above is rejected.
        throw new IllegalArgumentException();
    }

    double pixelsToInches( int pixels )
    {
        return (pixels / (double) getScreenResolution());
    }

    double pixelsToMillimeters( int pixels )
    {
        // Multiplying by 254/10 converts inches to millimeters: at 96 dpi, 100 px gives 25400 /
        // 960 = 26.458.
        return (pixels * 254.0 / (getScreenResolution() * 10));
    }

    double pixelsToCentimeters( int pixels )
    {
        return (pixels * 254.0 / (getScreenResolution() * 100));
    }

    int pixelsToPoints( int pixels )
    {
        // Integer division truncates: at 96 dpi, 100 px gives 7200 / 96 = 75 points.
        return (pixels * POINTS_PER_INCH / getScreenResolution());
    }

    int pixelsToDluX( int pixels )
    {
        // Scales pixels by 1000 over the measured width of 1000 units, then rounds. If 1000 units
        // measure 1500 px, 30 px gives 30000 / 1500 = 20 DLU.
        return (int) Math.round( (pixels * 1000 * 4) / ((double) (dluXPixels * 4)) );
    }

    int pixelsToDluY( int pixels )
    {
        return (int) Math.round( (pixels * 1000 * 8) / ((double) (dluYPixels * 8)) );
    }

    private int getScreenResolution()
    {
        Toolkit toolkit = component.getToolkit();
        // Falls back to the default toolkit when the component has none.
        if( toolkit == null )
            toolkit = Toolkit.getDefaultToolkit();

        return toolkit.getScreenResolution();
    }
}
