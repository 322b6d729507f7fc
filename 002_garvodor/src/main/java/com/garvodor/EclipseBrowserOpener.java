/*
 * Opens a URL in the external web browser supplied by the Eclipse workbench's browser support. Any
 * failure, such as a malformed URL or no browser being available, is rethrown as an IOException
 * that keeps only the original message.
 */
package com.garvodor;

import java.io.IOException;
import java.net.URL;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

class EclipseBrowserOpener
	extends AbstractDesignerHost
{
	@Override
	public void openURL( String url )
		throws IOException
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchBrowserSupport browserSupport = workbench.getBrowserSupport();

		try {
			IWebBrowser browser = browserSupport.getExternalBrowser();
			browser.openURL( new URL( url ) );
		} catch( Exception ex ) {
			throw new IOException( ex.getMessage() );
		}
	}
}
