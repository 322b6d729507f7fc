package com.garvodor;

import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.help.HelpManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class HelpTopicHandler
	extends HelpHandler
{
	static final String HELP_PREFIX = "jformdesigner.";

	private boolean mapLoaded;
	private XmlPropertyMap helpMap;

	static boolean isHelpAvailable() {
		// getInstance must return a HelpTopicHandler, or this cast throws.
		HelpTopicHandler inst = (HelpTopicHandler) getInstance();
		inst.loadMap();
		return (inst.helpMap != null);
	}

	@Override
	public void showHelpTopic( String helpTopic ) {
		String url = getHelpPageUrl( helpTopic );
		// With a map but an unknown topic, nothing is shown. The miss is only logged.
		if( url != null )
			BrowserUtil.browse( url );
		else if( helpMap == null )
			HelpManager.getInstance().invokeHelp( HELP_PREFIX.concat( helpTopic ) );
	}

	String getHelpPageUrl( String helpTopic ) {
		loadMap();
		if( helpMap == null )
			return null;

		String url = helpMap.getString( HELP_PREFIX.concat( helpTopic ) );
		if( url == null ) {
			Logger2.DEFAULT.warn( "topic \"" + helpTopic + "\" not found", null );
			return null;
		}

		// process anchor
		int anchorPos = url.lastIndexOf( '#' );
		// The anchor keeps its '#' and is appended last, because a fragment must follow the query
		// string.
		String anchor = (anchorPos >= 0) ? url.substring( anchorPos ) : null;

		// strip trailing "index.html" and ".html" and make sure the path ends with "/"
		url = (anchorPos < 0) ? url : url.substring( 0, anchorPos );
		// "index.html" is stripped before ".html". For example, "a_b/index.html" becomes "a-b/",
		// and "a_b.html" becomes "a-b/".
		url = StringUtils.removeSuffix( url, "index.html" );
		url = StringUtils.removeSuffix( url, ".html" );
		url = url.replace( '_', '-' );
		// An empty path stays empty and points at the documentation root.
		if( url.length() > 0 && !url.endsWith( "/" ) )
			url += '/';

		// generate URL
		url = "https://www.vendor.example/designer/doc/" + Clock.getMajorVersion() + '/' + url +
				"?piwik_campaign=intellij-idea-help";

		// puzzle anchor to URL
		if( anchor != null )
			url += anchor;

		return url;
	}

	private void loadMap() {
		if( mapLoaded )
			return;
		// Set first, so a failed load is never retried and helpMap stays null.
		mapLoaded = true;

		// online help available?
		if( checkOnlineHelp() )
			return;

		// fall back to map.xml
		URL url = getClass().getResource( "/com/garvodor/idea/resources/map.xml" );
		if( url == null ) {
			Logger2.DEFAULT.warn( "failed to locate map.xml", null );
			return;
		}

		// Any parse failure leaves helpMap null and is only logged.
		try( InputStream in = url.openStream() ) {
			helpMap = new XmlPropertyMap( in );
		} catch( Exception ex ) {
			Logger2.DEFAULT.warn( "failed to load map.xml", ex );
		}
	}

	/**
	 * When this returns true, helpMap stays null, so getHelpPageUrl returns null and showHelpTopic
	 * falls back to IDE help.
	 */
	private boolean checkOnlineHelp() {
		String officialUrl = IdeaCompat.getHelpUrl();
		if( officialUrl == null )
			return false;

		// check for online help
		try( InputStream in = new URL( officialUrl + "/Help.hs" ).openStream() ) {
			// connection opened
			return true;
		} catch( IOException ex ) {
			// ignore
			return false;
		}
	}
}
