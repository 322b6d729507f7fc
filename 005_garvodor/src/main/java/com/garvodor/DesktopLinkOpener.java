package com.garvodor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens links (help pages, web sites) of the designer's UI. A host that shows links itself
 * (e.g. the IDE) installs its handler with {@link #setUrlHandler(UrlHandler)}; without one the
 * desktop's browser opens the link.
 */
public class DesktopLinkOpener
{
	/**
	 * The host's way to open a link; it may fail like the browser.
	 */
	public interface UrlHandler
	{
		void open( String url ) throws IOException;
	}

	private static UrlHandler urlHandler;

	private DesktopLinkOpener() {
	}

	public static void setUrlHandler( UrlHandler urlHandler ) {
		DesktopLinkOpener.urlHandler = urlHandler;
	}

	public static void open( String url )
		throws IOException
	{
		if( urlHandler != null ) {
			urlHandler.open( url );
			return;
		}

		Desktop.getDesktop().browse( URI.create( url ) );
	}
}
