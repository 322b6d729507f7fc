/*
 * Opens help topics by turning a topic name into an online documentation URL. The topic map is
 * loaded lazily from a classpath XML resource on first use, and keys are the topic prefixed with
 * TOPIC_PREFIX. The page path found in the map is rewritten into a versioned documentation address
 * with the campaign query parameter, and any #fragment is kept at the end.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows help topics in a web browser.
 */
public class HelpTopicOpener
	extends HelpHandler
{

	public static final String TOPIC_PREFIX = "jformdesigner.";

	public HelpTopicOpener( String mapResource, String campaign ) {
		this.mapResource = mapResource;
		this.campaign = campaign;
	}

	@Override
	public void showHelpTopic( String topic ) {
		String url = getTopicUrl( topic );
		if( url == null )
			return;

		try {
			AppContext.getInstance().getDialogFactory().openURL( url );
		} catch( IOException ex ) {
			// An IOException from opening the URL is shown as an error dialog without a parent
			// window.
			Dialogs.showError( null, null, ex.getMessage() );
		}
	}

	/**
	 * @return  URL  or  null if no topic found
	 */
	public String getTopicUrl( String topic ) {
		initialize();

		String url = (topicMap != null) ? topicMap.getString( TOPIC_PREFIX.concat( topic ) ) : null;
		if( url == null ) {
			Logger2.DEFAULT.warn( "topic \"" + topic + "\" not found", null );
			return null;
		}

		// Example: "guide/forms_layout.html#grid" gives fragment "#grid" and root
		// "guide/forms-layout/". The fragment goes after the campaign query, and
		// "guide/index.html" becomes "guide/". An empty root gets no slash.
		int idx = url.lastIndexOf( '#' );
		String fragment = (idx >= 0) ? url.substring( idx ) : null;

		String rootUrl = (idx >= 0) ? url.substring( 0, idx ) : url;
		rootUrl = StringUtils2.removeSuffix( rootUrl, "index.html" );
		rootUrl = StringUtils2.removeSuffix( rootUrl, ".html" );
		rootUrl = rootUrl.replace( '_', '-' );
		if( rootUrl.length() > 0 && !rootUrl.endsWith( "/" ) )
			rootUrl += '/';

		url = "https://www.docs.example/doc/" +
			VersionInfo.getVersionString() +
			"/" + rootUrl + "?piwik_campaign=" + campaign;
		if( fragment != null )
			url += fragment;

		return url;
	}

	private void initialize() {
		if( initialized )
			return;
		// Set before loading, so a missing or unreadable map is not retried. topicMap then stays
		// null, and every lookup logs a warning and returns null.
		initialized = true;

		URL mapUrl = getClass().getResource( mapResource );
		if( mapUrl == null ) {
			Logger2.DEFAULT.warn( "failed to locate map.xml", null );
			return;
		}

		try( InputStream in = mapUrl.openStream() ) {
			topicMap = new XmlPropertyMap( in );
		} catch( Exception ex ) {
			Logger2.DEFAULT.warn( "failed to load map.xml", ex );
		}
	}

	private final String mapResource;
	private final String campaign;

	private boolean initialized;
	private XmlPropertyMap topicMap;
}
