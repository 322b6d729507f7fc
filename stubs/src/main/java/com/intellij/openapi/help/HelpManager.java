package com.intellij.openapi.help;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the IDE help (web pages of the registered providers).
 */
public class HelpManager
{
	private static final HelpManager instance = new HelpManager();

	public static HelpManager getInstance() {
		return instance;
	}

	/**
	 * Opens the web page that a registered help provider gives for the topic; the stand-in has
	 * no help system of its own, so other topics are only logged.
	 */
	public void invokeHelp( String id ) {
		Application application = ApplicationManager.getApplication();
		if( application != null && id != null ) {
			for( WebHelpProvider provider : application.getExtensions( WebHelpProvider.class ) ) {
				if( !id.startsWith( provider.getHelpTopicPrefix() ) )
					continue;
				String url = provider.getHelpPageUrl( id );
				if( url != null ) {
					BrowserUtil.browse( url );
					return;
				}
			}
		}
		Logger.getInstance( HelpManager.class ).info( "help topic: " + id );
	}
}
