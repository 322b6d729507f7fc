package com.garvodor.model;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.border.Border;

//---- class SwingBorder ------------------------------------------------------

/**
 * A border property value from the UIManager defaults: the key and the border it
 * stands for, which paints it. The code generator writes <code>UIManager.getBorder(key)</code>.
 */
public class SwingBorder
	implements Border, SwingResource
{
	private final String key;
	private final Border border;

	public SwingBorder( String key, Border border ) {
		this.key = key;
		this.border = border;
	}

	public String getKey() {
		return key;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		if( border != null )
			border.paintBorder( c, g, x, y, width, height );
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		return (border != null) ? border.getBorderInsets( c ) : new Insets( 0, 0, 0, 0 );
	}

	@Override
	public boolean isBorderOpaque() {
		return border != null && border.isBorderOpaque();
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof SwingBorder && key.equals( ((SwingBorder)obj).key );
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
