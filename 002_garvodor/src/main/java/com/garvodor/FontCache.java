package com.garvodor;

import java.awt.Font;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Caches derived {@link Font}s.
 */
public class FontCache {
	/**
	 * Weak values let unused derived fonts be collected. Stale entries are removed by purgeCache.
	 */
	private static final HashMap<FontKey, WeakReference<Font>> fontCache = new HashMap<>();
	private static int cleanupCounter;

	/**
	 * Derive a new {@link Font} from <code>font</code> using <code>style</code> and <code>size</code>.
	 * {@link Font}s are cached for future use.
	 *
	 * @param font the {@link Font} from which the {@link Font} attributes are obtained
	 * @param style the style applied to the new {@link Font}
	 * @param size the size applied to the new {@link Font}
	 * @return a {@link Font} which is a copy of <code>font</code> with <code>style</code> and <code>size</code>
	 */
	public static synchronized Font deriveCached( Font font, int style, float size ) {
		// reuse same font if nothing to change
		if( font.getStyle() == style && font.getSize2D() == size )
			return font;

		// Every 1000th lookup sweeps the map. Calls that return the font unchanged are not
		// counted.
		purgeCache();

		FontKey key = new FontKey( font, style, size );
		WeakReference<Font> fontRef = fontCache.get( key );
		if( fontRef != null ) {
			Font cachedFont = fontRef.get();
			if( cachedFont != null )
				return cachedFont;
		}

		Font derivedFont = font.deriveFont( style, size );
		fontCache.put( key, new WeakReference<>( derivedFont ) );

		return derivedFont;
	}

	private static synchronized void purgeCache() {
		cleanupCounter++;
		if( cleanupCounter < 1000 )
			return; // not time for cleanup yet
		cleanupCounter = 0;

		// remove cache entries whose key or value reference has been cleared
		fontCache.entrySet().removeIf( entry -> entry.getKey().get() == null || entry.getValue().get() == null );
	}
}
