package com.garvodor;

import java.awt.Font;
import java.lang.ref.WeakReference;

/**
 * Hash key for a java.awt.Font.
 */
class FontKey
	extends WeakReference<Font>
{	
	/**
	 * A weak reference, so a cache key does not keep its font alive.
	 */
	final int style;
	final float size;

	/**
	 * Create a new hash key consisting of a weak reference to the specified font, a style and a size.
	 */
	FontKey( Font font, int style, float size ) {
		super( font );
		this.style = style;
		this.size = size;
	}
	
	@Override
	public boolean equals( Object other ) {

		if( !(other instanceof FontKey) )
			return false;

		// Check if both keys refer to the same font, and have the same style and size attribute.
		FontKey otherKey = (FontKey) other;
		Font font = get();
		// Fonts are compared by identity, not equals; once both referents are cleared, keys with
		// the same style and size compare equal.
		return font == otherKey.get() && style == otherKey.style && size == otherKey.size;
	}
	
	@Override
	public int hashCode() {

		Font font = get();
		// The size is truncated for hashing, so 12.0f and 12.5f hash alike.
		return ((font != null) ? font.hashCode() : 0) ^ style ^ (int) size;
	}
}
