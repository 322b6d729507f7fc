// Stand-in for the maker's SVG icon class com.formdev.flatlaf.extras.FlatSVGIcon (not taken from
// a registry). The designer names this class in generated code and hooks its constructors; the
// stand-in loads the SVG with JSVG.
package com.formdev.flatlaf.extras;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.geometry.size.FloatSize;
import com.github.weisj.jsvg.parser.SVGLoader;

/**
 * Icon painted from an SVG resource or file.
 */
public class FlatSVGIcon
	implements Icon
{
	private final SVGDocument document;

	/**
	 * @param name resource name, relative to the class path root
	 */
	public FlatSVGIcon( String name ) {
		this( FlatSVGIcon.class.getClassLoader().getResource( name ) );
	}

	public FlatSVGIcon( File file ) {
		this( toURL( file ) );
	}

	private FlatSVGIcon( URL url ) {
		document = (url != null) ? new SVGLoader().load( url ) : null;
	}

	private static URL toURL( File file ) {
		try {
			return file.toURI().toURL();
		} catch( MalformedURLException ex ) {
			return null;
		}
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		if( document == null )
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.translate( x, y );
			document.render( c, g2, null );
		} finally {
			g2.dispose();
		}
	}

	@Override
	public int getIconWidth() {
		return (document != null) ? Math.round( size().width ) : 16;
	}

	@Override
	public int getIconHeight() {
		return (document != null) ? Math.round( size().height ) : 16;
	}

	private FloatSize size() {
		return document.size();
	}
}
