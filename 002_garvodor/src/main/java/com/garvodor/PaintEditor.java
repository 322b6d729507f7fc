/*
 * Property editor for java.awt.Paint values that handles Color and GradientPaint. Text, Java
 * initializer strings and the painted preview are all built from getPaint. Colors are formatted by
 * a temporary ColorEditor, and gradients are formatted from their two points, two colors and the
 * cyclic flag. Other Paint classes fall back to their class name in text and to "???" as an
 * initializer.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Rectangle;

/**
 * Property editor for a {@link java.awt.Paint}.
 *
 */
public class PaintEditor
    extends BasePropertyEditor
{
	static final String LOOKUP_TEXT = Messages.lookup( 3584 );

	Paint getPaint() {
		Object value = getValue();
		// A non-Paint value is treated like null in every method that reads the value.
		return value instanceof Paint ? (Paint) value : null;
	}

	@Override
	public String getAsText() {
		Paint value = getPaint();
		if( value == null )
			return "";

		if( value instanceof Color )
			return colorToText( (Color) value );

		if( value instanceof GradientPaint ) {
			GradientPaint g = (GradientPaint)value;
			int x1 = (int) g.getPoint1().getX();
			int y1 = (int) g.getPoint1().getY();
			int x2 = (int) g.getPoint2().getX();
			int y2 = (int) g.getPoint2().getY();

			// Coordinates are truncated to ints. For example, a cyclic gradient from (0,0) to
			// (100,50) reads "[0,0,c1] -> [100,50,c2] cyclic", with each color written as
			// ColorEditor renders it.
			return "[" + x1 + ',' + y1 + ',' + colorToText( g.getColor1() ) + "] -> " +
			                "[" + x2 + ',' + y2 + ',' + colorToText( g.getColor2() ) + ']' +
			                (g.isCyclic() ? " cyclic" : "");
		}

		return value.getClass().getName();
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new PaintEditorPanel( this );
	}

	@Override
	public boolean isCustomPaint() {
		return false;
	}

	@Override
	public boolean isPaintable() {
		return true;
	}

	@Override
	public void paintValue( Graphics g, Rectangle box ) {
		// The text starts one box height plus one pixel to the right of tX, leaving a square area
		// on the left for the swatch.
		int tX = box.x + UIScaler.scale2( 1 );
		int hY = box.y + SwingHelper.getCenteredBaseline( box.height, g.getFontMetrics() );
		Paint value = getPaint();
		if( value != null ) {
			// draw text
			g.drawString( getAsText(), tX + box.height + 1, hY );

			// draw color/paint
			int x = box.x;
			int y = box.y + UIScaler.scale2( 2 );
			int width = box.height - UIScaler.scale2( 4 );
			int height = box.height - UIScaler.scale2( 4 );
			if( value instanceof Color )
				value = ColorEditor.resolveColorFrom( (Color) value, getFillOptions() );
			else if( value instanceof GradientPaint ) {
				// scale gradient to fit into the preview box
				GradientPaint gp = (GradientPaint) value;
				double x1 = gp.getPoint1().getX();
				double y1 = gp.getPoint1().getY();
				double x2 = gp.getPoint2().getX();
				double y2 = gp.getPoint2().getY();
				double dx = x2 - x1;
				double dy = y2 - y1;
				// Normalizes the gradient to start at the origin and scales it by the larger of dx
				// and dy. For example, with (0,0) to (100,50) and height 16, scale is 0.16 and the
				// end point becomes (16,8).
				double scale = dx > dy ? height / dx : height / dy;
				value = new GradientPaint( 0f, 0f, gp.getColor1(), (float) (dx * scale), (float) (dy * scale),
					gp.getColor2(), gp.isCyclic() );
			}
			RingIcon.paintRing( value, g, x, y, width, height );
		} else if( isNullPaintable() )
			g.drawString( FormObject.NULL_VALUE.toString(), tX, hY );
	}

	@Override
	public String getJavaInitializationString() {
		Paint value = getPaint();
		if( value == null )
			return "null";

		if( value instanceof Color )
			return colorToInitString( (Color) value );

		if( value instanceof GradientPaint ) {
			GradientPaint g = (GradientPaint) value;
			int x1 = (int) g.getPoint1().getX();
			int y1 = (int) g.getPoint1().getY();
			int x2 = (int) g.getPoint2().getX();
			int y2 = (int) g.getPoint2().getY();

			// Mirrors getAsText but emits a constructor call. The cyclic argument is appended only
			// when the gradient is cyclic.
			return "new GradientPaint(" + x1 + ", " + y1 + ", " +
					colorToInitString( g.getColor1() ) + ", " +
					x2 + ", " + y2 + ", " +
					colorToInitString( g.getColor2() ) +
					(g.isCyclic() ? ", true" : "") + ')';
		}

		return "???";
	}

	@Override
	public String[] getValueClassNames() {
		Paint value = getPaint();
		// Returns null for no value instead of an empty array.
		return (value != null) ? new String[] { value.getClass().getName() } : null;
	}

	private String colorToText( Color value ) {
		// A fresh ColorEditor is created on each call just to format one color.
		ColorEditor editor = new ColorEditor();
		editor.setValue( value );
		return editor.getAsText();
	}

	private String colorToInitString( Color value ) {
		ColorEditor editor = new ColorEditor();
		editor.setValue( value );
		return editor.getJavaInitializationString();
	}
}
