package com.garvodor.model;

import java.awt.Font;
import javax.swing.UIManager;

//---- class SwingFont --------------------------------------------------------

/**
 * A font property value from the UIManager defaults: the key and the font it
 * stands for in the current look and feel. The code generator writes
 * <code>UIManager.getFont(key)</code>.
 */
public class SwingFont
	extends Font
	implements SwingResource
{
	private final String key;

	public SwingFont( String key ) {
		super( fontFor( key ) );
		this.key = key;
	}

	private static Font fontFor( String key ) {
		Font font = UIManager.getFont( key );
		return (font != null) ? font : new Font( Font.DIALOG, Font.PLAIN, 12 );
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals( Object obj ) {
		return obj instanceof SwingFont && key.equals( ((SwingFont)obj).key );
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
