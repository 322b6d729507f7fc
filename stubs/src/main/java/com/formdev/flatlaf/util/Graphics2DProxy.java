// Stand-in for the maker's graphics wrapper com.formdev.flatlaf.util.Graphics2DProxy (not taken
// from a registry): a Graphics2D that passes every call on to another Graphics2D, so subclasses
// can change single calls.
package com.formdev.flatlaf.util;

import java.awt.*;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * Graphics2D that delegates all calls to another Graphics2D.
 */
public class Graphics2DProxy
	extends Graphics2D
{
	private final Graphics2D delegate;

	public Graphics2DProxy( Graphics2D delegate ) {
		this.delegate = delegate;
	}

	@Override
	public void addRenderingHints( Map<?, ?> arg0 ) {
		delegate.addRenderingHints( arg0 );
	}

	@Override
	public void clearRect( int arg0, int arg1, int arg2, int arg3 ) {
		delegate.clearRect( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void clipRect( int arg0, int arg1, int arg2, int arg3 ) {
		delegate.clipRect( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void clip( Shape arg0 ) {
		delegate.clip( arg0 );
	}

	@Override
	public void copyArea( int arg0, int arg1, int arg2, int arg3, int arg4, int arg5 ) {
		delegate.copyArea( arg0, arg1, arg2, arg3, arg4, arg5 );
	}

	@Override
	public Graphics create() {
		return delegate.create();
	}

	@Override
	public Graphics create( int arg0, int arg1, int arg2, int arg3 ) {
		return delegate.create( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void dispose() {
		delegate.dispose();
	}

	@Override
	public void draw3DRect( int arg0, int arg1, int arg2, int arg3, boolean arg4 ) {
		delegate.draw3DRect( arg0, arg1, arg2, arg3, arg4 );
	}

	@Override
	public void drawArc( int arg0, int arg1, int arg2, int arg3, int arg4, int arg5 ) {
		delegate.drawArc( arg0, arg1, arg2, arg3, arg4, arg5 );
	}

	@Override
	public void drawBytes( byte[] arg0, int arg1, int arg2, int arg3, int arg4 ) {
		delegate.drawBytes( arg0, arg1, arg2, arg3, arg4 );
	}

	@Override
	public void drawChars( char[] arg0, int arg1, int arg2, int arg3, int arg4 ) {
		delegate.drawChars( arg0, arg1, arg2, arg3, arg4 );
	}

	@Override
	public void drawGlyphVector( GlyphVector arg0, float arg1, float arg2 ) {
		delegate.drawGlyphVector( arg0, arg1, arg2 );
	}

	@Override
	public boolean drawImage( Image arg0, AffineTransform arg1, ImageObserver arg2 ) {
		return delegate.drawImage( arg0, arg1, arg2 );
	}

	@Override
	public boolean drawImage( Image arg0, int arg1, int arg2, Color arg3, ImageObserver arg4 ) {
		return delegate.drawImage( arg0, arg1, arg2, arg3, arg4 );
	}

	@Override
	public boolean drawImage( Image arg0, int arg1, int arg2, int arg3, int arg4, Color arg5, ImageObserver arg6 ) {
		return delegate.drawImage( arg0, arg1, arg2, arg3, arg4, arg5, arg6 );
	}

	@Override
	public boolean drawImage( Image arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, Color arg9, ImageObserver arg10 ) {
		return delegate.drawImage( arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10 );
	}

	@Override
	public boolean drawImage( Image arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, ImageObserver arg9 ) {
		return delegate.drawImage( arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9 );
	}

	@Override
	public boolean drawImage( Image arg0, int arg1, int arg2, int arg3, int arg4, ImageObserver arg5 ) {
		return delegate.drawImage( arg0, arg1, arg2, arg3, arg4, arg5 );
	}

	@Override
	public boolean drawImage( Image arg0, int arg1, int arg2, ImageObserver arg3 ) {
		return delegate.drawImage( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void drawImage( BufferedImage arg0, BufferedImageOp arg1, int arg2, int arg3 ) {
		delegate.drawImage( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void drawLine( int arg0, int arg1, int arg2, int arg3 ) {
		delegate.drawLine( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void drawOval( int arg0, int arg1, int arg2, int arg3 ) {
		delegate.drawOval( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void drawPolygon( int[] arg0, int[] arg1, int arg2 ) {
		delegate.drawPolygon( arg0, arg1, arg2 );
	}

	@Override
	public void drawPolygon( Polygon arg0 ) {
		delegate.drawPolygon( arg0 );
	}

	@Override
	public void drawPolyline( int[] arg0, int[] arg1, int arg2 ) {
		delegate.drawPolyline( arg0, arg1, arg2 );
	}

	@Override
	public void drawRect( int arg0, int arg1, int arg2, int arg3 ) {
		delegate.drawRect( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void drawRenderableImage( RenderableImage arg0, AffineTransform arg1 ) {
		delegate.drawRenderableImage( arg0, arg1 );
	}

	@Override
	public void drawRenderedImage( RenderedImage arg0, AffineTransform arg1 ) {
		delegate.drawRenderedImage( arg0, arg1 );
	}

	@Override
	public void drawRoundRect( int arg0, int arg1, int arg2, int arg3, int arg4, int arg5 ) {
		delegate.drawRoundRect( arg0, arg1, arg2, arg3, arg4, arg5 );
	}

	@Override
	public void drawString( String arg0, float arg1, float arg2 ) {
		delegate.drawString( arg0, arg1, arg2 );
	}

	@Override
	public void drawString( String arg0, int arg1, int arg2 ) {
		delegate.drawString( arg0, arg1, arg2 );
	}

	@Override
	public void drawString( AttributedCharacterIterator arg0, float arg1, float arg2 ) {
		delegate.drawString( arg0, arg1, arg2 );
	}

	@Override
	public void drawString( AttributedCharacterIterator arg0, int arg1, int arg2 ) {
		delegate.drawString( arg0, arg1, arg2 );
	}

	@Override
	public void draw( Shape arg0 ) {
		delegate.draw( arg0 );
	}

	@Override
	public void fill3DRect( int arg0, int arg1, int arg2, int arg3, boolean arg4 ) {
		delegate.fill3DRect( arg0, arg1, arg2, arg3, arg4 );
	}

	@Override
	public void fillArc( int arg0, int arg1, int arg2, int arg3, int arg4, int arg5 ) {
		delegate.fillArc( arg0, arg1, arg2, arg3, arg4, arg5 );
	}

	@Override
	public void fillOval( int arg0, int arg1, int arg2, int arg3 ) {
		delegate.fillOval( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void fillPolygon( int[] arg0, int[] arg1, int arg2 ) {
		delegate.fillPolygon( arg0, arg1, arg2 );
	}

	@Override
	public void fillPolygon( Polygon arg0 ) {
		delegate.fillPolygon( arg0 );
	}

	@Override
	public void fillRect( int arg0, int arg1, int arg2, int arg3 ) {
		delegate.fillRect( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void fillRoundRect( int arg0, int arg1, int arg2, int arg3, int arg4, int arg5 ) {
		delegate.fillRoundRect( arg0, arg1, arg2, arg3, arg4, arg5 );
	}

	@Override
	public void fill( Shape arg0 ) {
		delegate.fill( arg0 );
	}

	@Override
	public Color getBackground() {
		return delegate.getBackground();
	}

	@Override
	public Rectangle getClipBounds() {
		return delegate.getClipBounds();
	}

	@Override
	public Rectangle getClipBounds( Rectangle arg0 ) {
		return delegate.getClipBounds( arg0 );
	}

	@Override
	public Shape getClip() {
		return delegate.getClip();
	}

	@Override
	public Color getColor() {
		return delegate.getColor();
	}

	@Override
	public Composite getComposite() {
		return delegate.getComposite();
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		return delegate.getDeviceConfiguration();
	}

	@Override
	public FontMetrics getFontMetrics() {
		return delegate.getFontMetrics();
	}

	@Override
	public FontMetrics getFontMetrics( Font arg0 ) {
		return delegate.getFontMetrics( arg0 );
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		return delegate.getFontRenderContext();
	}

	@Override
	public Font getFont() {
		return delegate.getFont();
	}

	@Override
	public Paint getPaint() {
		return delegate.getPaint();
	}

	@Override
	public Object getRenderingHint( RenderingHints.Key arg0 ) {
		return delegate.getRenderingHint( arg0 );
	}

	@Override
	public RenderingHints getRenderingHints() {
		return delegate.getRenderingHints();
	}

	@Override
	public Stroke getStroke() {
		return delegate.getStroke();
	}

	@Override
	public AffineTransform getTransform() {
		return delegate.getTransform();
	}

	@Override
	public boolean hitClip( int arg0, int arg1, int arg2, int arg3 ) {
		return delegate.hitClip( arg0, arg1, arg2, arg3 );
	}

	@Override
	public boolean hit( Rectangle arg0, Shape arg1, boolean arg2 ) {
		return delegate.hit( arg0, arg1, arg2 );
	}

	@Override
	public void rotate( double arg0, double arg1, double arg2 ) {
		delegate.rotate( arg0, arg1, arg2 );
	}

	@Override
	public void rotate( double arg0 ) {
		delegate.rotate( arg0 );
	}

	@Override
	public void scale( double arg0, double arg1 ) {
		delegate.scale( arg0, arg1 );
	}

	@Override
	public void setBackground( Color arg0 ) {
		delegate.setBackground( arg0 );
	}

	@Override
	public void setClip( int arg0, int arg1, int arg2, int arg3 ) {
		delegate.setClip( arg0, arg1, arg2, arg3 );
	}

	@Override
	public void setClip( Shape arg0 ) {
		delegate.setClip( arg0 );
	}

	@Override
	public void setColor( Color arg0 ) {
		delegate.setColor( arg0 );
	}

	@Override
	public void setComposite( Composite arg0 ) {
		delegate.setComposite( arg0 );
	}

	@Override
	public void setFont( Font arg0 ) {
		delegate.setFont( arg0 );
	}

	@Override
	public void setPaintMode() {
		delegate.setPaintMode();
	}

	@Override
	public void setPaint( Paint arg0 ) {
		delegate.setPaint( arg0 );
	}

	@Override
	public void setRenderingHint( RenderingHints.Key arg0, Object arg1 ) {
		delegate.setRenderingHint( arg0, arg1 );
	}

	@Override
	public void setRenderingHints( Map<?, ?> arg0 ) {
		delegate.setRenderingHints( arg0 );
	}

	@Override
	public void setStroke( Stroke arg0 ) {
		delegate.setStroke( arg0 );
	}

	@Override
	public void setTransform( AffineTransform arg0 ) {
		delegate.setTransform( arg0 );
	}

	@Override
	public void setXORMode( Color arg0 ) {
		delegate.setXORMode( arg0 );
	}

	@Override
	public void shear( double arg0, double arg1 ) {
		delegate.shear( arg0, arg1 );
	}

	@Override
	public String toString() {
		return delegate.toString();
	}

	@Override
	public void transform( AffineTransform arg0 ) {
		delegate.transform( arg0 );
	}

	@Override
	public void translate( double arg0, double arg1 ) {
		delegate.translate( arg0, arg1 );
	}

	@Override
	public void translate( int arg0, int arg1 ) {
		delegate.translate( arg0, arg1 );
	}
}
