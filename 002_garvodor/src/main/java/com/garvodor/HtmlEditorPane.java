/*
 * Editor pane that renders HTML through a ScaledHtmlEditorKit and reloads the current page when
 * the look and feel changes. It also provides a static cache that returns fonts scaled by the UI
 * scale factor.
 */
package com.garvodor;

import java.awt.Font;
import java.io.IOException;
import java.net.URL;
import java.util.WeakHashMap;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

/**
 * Editor pane that uses its own editor kit for HTML content.
 */
public class HtmlEditorPane extends JEditorPane {
    public HtmlEditorPane() {
        super();
        setEditorKitForContentType("text/html", new ScaledHtmlEditorKit());
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // reload document
        URL url = getPage();
        if (url != null) {
            try {
                setDocument(new HTMLDocument());
                setPage(url);
            } catch (IOException ex) {
                // ignore
            }
        }
    }

    /**
     * Weak keys let unused source fonts drop out of the cache; cachedScale records the factor the
     * entries were built with.
     */
    private static WeakHashMap<Font, Font> fontCache;
    private static float cachedScale;

    /**
     * Synchronized because the cache and factor are static and shared by all callers; an unscaled
     * UI returns the input font unchanged.
     */
    static synchronized Font scaleFont(Font font) {
        if (!UIScaler.isScaled())
            return font;

        float factor = UIScaler.getScaleFactor();
        if (fontCache == null) {
            fontCache = new WeakHashMap<>();
            cachedScale = factor;
        }

        // scale factor changed: drop cached fonts
        if (factor != cachedScale) {
            fontCache.clear();
            cachedScale = factor;
        }

        Font scaled = fontCache.get(font);
        if (scaled == null) {
            // For example, a 12-point font with factor 1.5 becomes 18 points.
            scaled = font.deriveFont(font.getSize() * factor);
            fontCache.put(font, scaled);
        }
        return scaled;
    }
}
