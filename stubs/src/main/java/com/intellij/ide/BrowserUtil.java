package com.intellij.ide;

import java.awt.Desktop;
import java.net.URI;
import com.intellij.openapi.diagnostic.Logger;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: opens a URL in the desktop browser.
 */
public class BrowserUtil
{
	public static void browse( String url ) {
		try {
			if( Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) )
				Desktop.getDesktop().browse( new URI( url ) );
			else
				Logger.getInstance( BrowserUtil.class ).info( "no browser to open " + url );
		} catch( Exception ex ) {
			Logger.getInstance( BrowserUtil.class ).warn( "cannot open " + url, ex );
		}
	}

	public static void launchBrowser( String url ) {
		browse( url );
	}
}
