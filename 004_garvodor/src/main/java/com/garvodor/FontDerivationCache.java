/*
 * Returns fonts derived from a base font by style and size. Earlier results are reused from a
 * shared map that holds them weakly, and a collected font is simply derived again.
 */
package com.garvodor;

import java.awt.Font;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FontDerivationCache {

    private static final HashMap<FontKey, WeakReference<Font>> fontCache = new HashMap<>();
    private static int accessCount;

    public static synchronized Font deriveCachedFont(Font otherFont, int style, float size) {
        // The int getSize is compared with the float size, so asking for 12f from a 12-point font
        // of the same style returns that font, while 12.5f goes on to the cache.
        if (otherFont.getStyle() == style && otherFont.getSize() == size)
            return otherFont;
        purgeStaleEntries();
		FontKey fontKey = new FontKey(otherFont, style, size);
		WeakReference<Font> otherFontRef = fontCache.get(fontKey);
        Font resultFont = otherFontRef != null ? otherFontRef.get() : null;
        // A missing entry and a collected font both lead to a fresh derivation that replaces the
        // map entry.
        if (resultFont == null) {
            resultFont = otherFont.deriveFont(style, size);
            fontCache.put(fontKey, new WeakReference<>(resultFont));
        }
        return resultFont;
    }


    // removes entries whose key or font was garbage collected, every 1000th call
    private static synchronized void purgeStaleEntries() {
        accessCount++;
        if (accessCount < 1000) {
            return;
        }
        accessCount = 0;

        fontCache.entrySet().removeIf(entry -> entry.getKey().get() == null || entry.getValue().get() == null);
    }

}
