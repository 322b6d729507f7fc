/*
 * Shows a help topic by prefixing its id with "jformdesigner.". The prefixed id is then either
 * passed to the IDE's HelpManager or mapped through a HelpMap to a documentation URL that opens in
 * the browser. loadHelpMap runs once per instance and leaves helpMap null when the IDE's online
 * help answers, or when map.xml is missing or fails to load. A null map selects the HelpManager
 * path.
 */
package com.garvodor;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.help.HelpManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows help topics, either via IntelliJ's help or in the browser
 * using a help map.
 */
class HelpTopicHandler
	extends HelpHandler
{
	private boolean initialized;
	private HelpMap helpMap;

	static boolean isHelpAvailable()
	{
		// Casts the shared HelpHandler instance to this class; loading here also caches the map
		// for later showHelpTopic calls.
		HelpTopicHandler hndl = (HelpTopicHandler) HelpHandler.getInstance();
		hndl.loadHelpMap();

		return( hndl.helpMap != null );
	}

	@Override
	public void showHelpTopic( String topicID )
	{
		loadHelpMap();

		if( helpMap == null ) {
			// For example, topic "editor" reaches the IDE as "jformdesigner.editor".
			HelpManager.getInstance().invokeHelp( "jformdesigner.".concat( topicID ) );
			return;
		}

		String refTarget = helpMap.lookup( "jformdesigner.".concat( topicID ) );
		if( refTarget == null ) {
			ErrorLogger.log( "topic \"" + topicID + "\" not found", null );
			return;
		}

		// The anchor keeps its leading '#', so it can be appended directly after the query string
		// as a URL fragment.
		int anchorPos = refTarget.lastIndexOf( '#' );
		String anchorName = (anchorPos >= 0)
			? refTarget.substring( anchorPos )
			: null;

		String html = (anchorPos < 0)
			? refTarget
			: refTarget.substring( 0, anchorPos );
		html = StringUtils.removeSuffix( html, "index.html" );
		html = StringUtils.removeSuffix( html, ".html" );
		html = html.replace( '_', '-' );
		// A non-empty path gets a trailing slash, while an empty path leaves the URL at the
		// documentation root.
		if( html.length() > 0 && !html.endsWith( "/" ) )
			html += "/";

		String url = "http://www.docs.example/doc/"+
			html + "?piwik_campaign=intellij-idea-help";
		if( anchorName != null )
			url += anchorName;

		BrowserUtil.launchBrowser( url );
	}

	private void loadHelpMap()
	{
		if( initialized )
			return;
		// Set before loading, so a failed lookup is not retried on later calls.
		initialized = true;

		// When the IDE's help answers, no map is loaded and every topic goes to HelpManager.
		if( isOnlineHelpAvailable() )
			return;

		URL url = getClass().getResource( "/com/garvodor/idea/resources/map.xml" );
		if( url == null ) {
			ErrorLogger.log( "failed to locate map.xml", null );
			return;
		}

		try {
			InputStream in = url.openStream();
			helpMap = new HelpMap( in );
		} catch( Exception ex ) {
			ErrorLogger.log( "failed to load map.xml", ex );
		}
	}

	private boolean isOnlineHelpAvailable()
	{
		// check whether the IDE's help URL is reachable
		ApplicationInfo info = ApplicationInfo.getInstance();
		String helpURL = info.getHelpURL();

		try {
			// Only whether Help.hs can be opened matters; the stream is closed at once, and any
			// IOException counts as no online help.
			new URL( helpURL.concat( "/Help.hs" ) ).openStream().close();
			return true;
		} catch( IOException ex ) {
			// no online help
			return false;
		}
	}
}
