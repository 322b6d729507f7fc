package com.garvodor;

import java.awt.Font;
import java.util.WeakHashMap;

import javax.swing.JEditorPane;

/**
 * An editor pane that renders HTML in a scaled font if scaling is active
 * (see {@link UIScaler}).
 */
public class ScaledEditorPane
	extends JEditorPane
{
	/**
	 * Keyed weakly by the original font. All entries are dropped whenever the scale factor
	 * changes.
	 */
	private static WeakHashMap<Font, Font> scaledFonts;
	private static float lastScale;

	public ScaledEditorPane() {
		// use a custom EditorKit in any case, regardless of scaling
		setEditorKitForContentType( "text/html", new ScaledHtmlEditorKit() );
	}

	/**
	 * Synchronized because the cache and lastScale are static and shared by all panes. For
	 * example, a 12pt font at scale 1.5 becomes 18pt.
	 */
	static synchronized Font scaleFont( Font f ) {
		if( !UIScaler.isScaled() )
			return f;

		// get scaling factor
		float s = UIScaler.getScaleFactor();

		// clear scaledFonts map if none created or if scaling factor changed
		if( scaledFonts == null ) {
			scaledFonts = new WeakHashMap<>();
			lastScale = s;
		}
		if( s != lastScale ) {
			scaledFonts.clear();
			lastScale = s;
		}

		// get scaled font from map
		Font sf = scaledFonts.get( f );
		if( sf == null ) {
			sf = f.deriveFont( f.getSize() * s );
			scaledFonts.put( f, sf );
		}

		return sf;
	}
}
