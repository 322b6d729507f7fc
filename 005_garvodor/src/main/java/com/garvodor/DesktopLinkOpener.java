package com.garvodor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.util.function.Consumer;

/**
 * Opens links (help pages, web sites) of the designer's UI. A host that shows links itself
 * (e.g. the IDE) installs its handler with {@link #setUrlHandler(Consumer)}; without one the
 * desktop's browser opens the link.
 */
public class DesktopLinkOpener
{
	private static Consumer<String> urlHandler;

	private DesktopLinkOpener() {
	}

	public static void setUrlHandler( Consumer<String> urlHandler ) {
		DesktopLinkOpener.urlHandler = urlHandler;
	}

	public static void open( String url )
		throws IOException
	{
		if( urlHandler != null ) {
			urlHandler.accept( url );
			return;
		}

		Desktop.getDesktop().browse( URI.create( url ) );
	}
}
