package com.garvodor.model;

import java.awt.Color;

//---- class SwingColor -------------------------------------------------------

/**
 * A colour property value from the UIManager defaults: the key and the colour it had
 * when it was chosen. The code generator writes <code>UIManager.getColor(key)</code>.
 */
public class SwingColor
	extends Color
	implements SwingResource
{
	private final String key;

	public SwingColor( String key, Color color ) {
		super( (color != null) ? color.getRGB() : 0, true );
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof SwingColor && key.equals( ((SwingColor)obj).key ) && super.equals( obj );
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
